/*
 * ButterKnife binding for FakeDetailPagerView. It finds the required DetailPagerView by id and
 * assigns it to the target field. unbind clears the field and may run only once.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class FakeDetailPagerView_ViewBinding implements Unbinder {
  public FakeDetailPagerView target;

  @UiThread
  public FakeDetailPagerView_ViewBinding(FakeDetailPagerView target, View source) {
    this.target = target;

    target.fakeFilterView = Utils.findRequiredViewAsType(source, R.id.fake_filter_view, "field 'fakeFilterView'", DetailPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeDetailPagerView target = this.target;
    // Calling unbind a second time throws, because target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeFilterView = null;
  }
}
