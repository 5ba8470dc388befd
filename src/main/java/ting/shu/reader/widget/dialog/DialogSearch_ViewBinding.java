/*
 * Connects DialogSearch's view fields and stop-view click to the views inside its layout, and
 * undoes that on unbind. The constructor looks up each required view by id and fails if one is
 * missing or of the wrong type. Clicks on the stop view go through a debouncing listener to
 * onViewClicked, and unbind may run only once per binding.
 */
package ting.shu.reader.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class DialogSearch_ViewBinding implements Unbinder {
  public DialogSearch target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  public View stopView;

  @UiThread
  public DialogSearch_ViewBinding(DialogSearch target, View source) {
    this.target = target;

    View view;
    target.tvSearchStatus = Utils.findRequiredViewAsType(source, R.id.tvSearchStatus, "field 'tvSearchStatus'", TextView.class);
    target.rvEngine = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvEngine'", RecyclerView.class);
    target.pBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pBar'", ProgressBar.class);
    target.viewProgress = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'viewProgress'", ProgressBar.class);
    target.viewRetry = Utils.findRequiredViewAsType(source, R.id.layoutRetry, "field 'viewRetry'", LinearLayout.class);
    target.layoutIngRetry = Utils.findRequiredViewAsType(source, R.id.layoutIngRetry, "field 'layoutIngRetry'", RelativeLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    target.tvRetry2 = Utils.findRequiredViewAsType(source, R.id.tvRetry2, "field 'tvRetry2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewStop, "method 'onViewClicked'");
    stopView = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSearch target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchStatus = null;
    target.rvEngine = null;
    target.pBar = null;
    target.viewProgress = null;
    target.viewRetry = null;
    target.layoutIngRetry = null;
    target.tvRetry = null;
    target.tvRetry2 = null;

    // Removing the listener keeps the stop view from calling into a target that is no longer
    // bound.
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
