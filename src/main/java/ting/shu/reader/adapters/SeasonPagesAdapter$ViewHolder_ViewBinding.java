/*
 * Fills the holder's tvPages field with the tv_pages TextView found in a row view, and unbind sets
 * that field back to null so the holder no longer refers to the view.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class SeasonPagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SeasonPagesAdapter.ViewHolder target;

  @UiThread
  public SeasonPagesAdapter$ViewHolder_ViewBinding(SeasonPagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPages = Utils.findRequiredViewAsType(source, R.id.tv_pages, "field 'tvPages'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonPagesAdapter.ViewHolder target = this.target;
    // Nulling target below makes unbind a one-time call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPages = null;
  }
}
