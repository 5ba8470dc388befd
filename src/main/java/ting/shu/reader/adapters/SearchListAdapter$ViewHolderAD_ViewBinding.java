/*
 * Connects a SearchListAdapter ad-row holder to its inflated row. The constructor finds the card
 * view by id and stores it on the holder, and unbind drops the link to the holder.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class SearchListAdapter$ViewHolderAD_ViewBinding implements Unbinder {
  public SearchListAdapter.ViewHolderAD target;

  @UiThread
  public SearchListAdapter$ViewHolderAD_ViewBinding(SearchListAdapter.ViewHolderAD target, View source) {
    this.target = target;

    // The lookup throws when the row has no CardView under cardAD, and the quoted field name
    // appears in the error.
    target.cardAD = Utils.findRequiredViewAsType(source, R.id.cardAD, "field 'cardAD'", CardView.class);
    ImageView imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
