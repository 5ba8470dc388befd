/*
 * Connects a SearchListAdapter book-row holder to its row. The title, cover and author views are
 * found by id and stored on the holder. Unbind checks that it has not already run, then nulls all
 * three fields.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

public class SearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SearchListAdapter.ViewHolder target;

  @UiThread
  public SearchListAdapter$ViewHolder_ViewBinding(SearchListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The cover must be the custom RoundImageView, so a plain ImageView under this id fails the
    // type check.
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.ivGallery, "field 'ivGallery'", RoundImageView.class);
    target.tvActor = Utils.findRequiredViewAsType(source, R.id.tvActor, "field 'tvActor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivGallery = null;
    target.tvActor = null;
  }
}
