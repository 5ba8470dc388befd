/*
 * Looks up the fragment's tag flow layout and delete icon in the given root view and stores them
 * on the fragment; unbind later clears both so the fragment holds no views.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import ting.shu.reader.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  public SearchHistoryFragment target;

  @UiThread
  public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagFlowLayout.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tags = null;
    target.ivDel = null;
  }
}
