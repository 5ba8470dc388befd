/*
 * Connects DataActivity's views to its fields and clicks. The constructor looks up container11 and
 * tv_version into fields and routes taps on tv_skip and btn_start to onViewClicked. It keeps those
 * two views so unbind can detach their listeners. unbind reverses everything once, and a second
 * call throws because target is already null.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class DataActivity_ViewBinding implements Unbinder {
  public DataActivity target;

  public View viewTvSkip;

  public View viewBtnStart;

  @UiThread
  public DataActivity_ViewBinding(final DataActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id or the view has another class. The
    // quoted text names the field in that error.
    target.container1 = Utils.findRequiredViewAsType(source, R.id.container11, "field 'container1'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    viewTvSkip = view;
    // Debouncing drops a tap that arrives before the main thread has finished with the previous
    // one, so a double tap fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataActivity target = this.target;
    // target also serves as the bound flag, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container1 = null;
    target.tvVersion = null;

    // Listeners are cleared through the kept views because the activity holds no fields for
    // tv_skip or btn_start.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
