/*
 * Connects a SearchListAdapter header holder to its row. The title and go-web text views are found
 * by id and stored on the holder, and unbind clears them again.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class SearchListAdapter$ViewHolderTXT_ViewBinding implements Unbinder {
  public SearchListAdapter.ViewHolderTXT target;

  @UiThread
  public SearchListAdapter$ViewHolderTXT_ViewBinding(SearchListAdapter.ViewHolderTXT target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds another view type there, so a wrong
    // header layout fails when the holder is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvGoWeb = Utils.findRequiredViewAsType(source, R.id.tvGoWeb, "field 'tvGoWeb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.ViewHolderTXT target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared only after the null check, so a repeated call throws before touching
    // them.
    target.tvTitle = null;
    target.tvGoWeb = null;
  }
}
