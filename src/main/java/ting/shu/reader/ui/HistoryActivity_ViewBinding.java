/*
 * Binds the history screen's layout into a HistoryActivity and undoes it again. The constructor
 * finds each view by id in the source view, casts it and stores it in the activity's field. Clicks
 * on the back icon and on the bar's OK text both go through a DebouncingOnClickListener to the one
 * target.onViewClicked handler. Those two views are kept here so unbind can detach their
 * listeners, and unbind works only once because it clears target first.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back icon.
   */
  public View ivBackView;

  public View tvBarOkView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout instead of returning null. The
    // description string names the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bar_ok, "field 'tvBarOk' and method 'onViewClicked'");
    target.tvBarOk = Utils.castView(view, R.id.tv_bar_ok, "field 'tvBarOk'", TextView.class);
    tvBarOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // Looked up only to check that the view exists; the activity keeps no reference to it.
    Utils.findRequiredViewAsType(source, R.id.pb_all, "field 'pbAll'", ProgressBar.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.llytAllRetry = Utils.findRequiredViewAsType(source, R.id.llyt_all_retry, "field 'llytAllRetry'", LinearLayout.class);
    // Like pbAll, this view is checked for presence and type only and is not stored.
    Utils.findRequiredViewAsType(source, R.id.flyt_banner, "field 'flytBanner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // target is cleared before the fields, so a second call fails here rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBarTitle = null;
    target.tvBarOk = null;
    target.rvContent = null;
    target.tvRetry = null;
    target.llytAllRetry = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBarOkView.setOnClickListener(null);
    tvBarOkView = null;
  }
}
