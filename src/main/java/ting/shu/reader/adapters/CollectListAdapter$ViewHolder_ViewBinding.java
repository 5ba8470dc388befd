/*
 * Ties the six view fields of a collect-list row holder to their views in an inflated row, and
 * clears them again. The constructor finds each id under the source view and casts it to the
 * field's type, failing when a view is missing or of another type. unbind then sets the same
 * fields back to null, so it belongs after the constructor and may run only once per binding.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

public class CollectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CollectListAdapter.ViewHolder target;

  @UiThread
  public CollectListAdapter$ViewHolder_ViewBinding(CollectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", RoundImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", RoundImageView.class);
    target.tvActor = Utils.findRequiredViewAsType(source, R.id.tvActor, "field 'tvActor'", TextView.class);
    target.rlytContent = Utils.findRequiredViewAsType(source, R.id.rlytContent, "field 'rlytContent'", RelativeLayout.class);
    target.rlytAdd = Utils.findRequiredViewAsType(source, R.id.rlytAdd, "field 'rlytAdd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which is why clearing target comes
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCover = null;
    target.ivAdd = null;
    target.tvActor = null;
    target.rlytContent = null;
    target.rlytAdd = null;
  }
}
