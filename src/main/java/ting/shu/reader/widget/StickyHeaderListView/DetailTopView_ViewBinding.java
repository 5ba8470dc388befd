/*
 * ButterKnife binding for DetailTopView. The constructor finds every required view by id in the
 * inflated source and assigns it to the target's public fields. A missing id or a wrong view type
 * fails at once with a message naming the field. Only tv_3 and tv_retry get click listeners, and
 * both route to onViewClicked. unbind must be called at most once: it nulls every field and
 * detaches both listeners.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

public class DetailTopView_ViewBinding implements Unbinder {
  public DetailTopView target;

  public View tv3View;

  public View tvRetryView;

  @UiThread
  public DetailTopView_ViewBinding(final DetailTopView target, View source) {
    this.target = target;

    // This variable is reused for the two clickable views, so each can be kept as its untyped View
    // for unbinding.
    View view;
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", RoundImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    // The view is looked up untyped first so the same reference can be stored in tv3View and have
    // its listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    tv3View = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open the
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llytTvs = Utils.findRequiredViewAsType(source, R.id.llyt_tvs, "field 'llytTvs'", LinearLayout.class);
    target.flytBanner = Utils.findRequiredViewAsType(source, R.id.flyt_banner, "field 'flytBanner'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // The retry click goes through the same debounced handler, so a quick double tap does not
    // start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    target.pbAll = Utils.findRequiredViewAsType(source, R.id.pb_all, "field 'pbAll'", ProgressBar.class);
    target.rlytIngRetry = Utils.findRequiredViewAsType(source, R.id.rlyt_ing_retry, "field 'rlytIngRetry'", RelativeLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llytContent1 = Utils.findRequiredViewAsType(source, R.id.llyt_content_1, "field 'llytContent1'", LinearLayout.class);
    target.llytTop = Utils.findRequiredViewAsType(source, R.id.llyt_top, "field 'llytTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTopView target = this.target;
    // A second unbind throws instead of silently running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind fails fast.
    this.target = null;

    target.ivPoster = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.llytTvs = null;
    target.flytBanner = null;
    target.tvRetry = null;
    target.llytEmpty = null;
    target.pbAll = null;
    target.rlytIngRetry = null;
    target.tvDesc = null;
    target.llytContent1 = null;
    target.llytTop = null;

    // Removing the listeners drops the anonymous classes that still reference the target, so the
    // views no longer keep it reachable.
    tv3View.setOnClickListener(null);
    tv3View = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
  }
}
