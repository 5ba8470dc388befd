/*
 * Twelve ids share one path: each view is found, kept in clickViews at its index, and given a
 * debounced listener that calls onViewClicked, which must tell the items apart by id. tv_title and
 * llyt_edit_source are both stored fields and clickable, so each is looked up twice. unbind nulls
 * the fields, strips every listener and leaves target null, which makes a second unbind throw.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

/**
 * Binds MoreFragment's two fields and sends the clicks of its items to onViewClicked.
 */
public class MoreFragment_ViewBinding implements Unbinder {
  public MoreFragment target;
  public View[] clickViews;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.llytEditSource = Utils.findRequiredViewAsType(source, R.id.llyt_edit_source, "field 'llytEditSource'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Adding an item needs only its id here, because the array length sizes clickViews and drives
    // both the loop and unbind.
    int[] ids = {R.id.more_remove_ads, R.id.more_switch_config, R.id.tv_title, R.id.more_check_version, R.id.llyt_edit_source,
        R.id.more_history, R.id.more_setting, R.id.more_feedback, R.id.more_notice, R.id.more_refresh_config, R.id.more_about,
        R.id.more_share};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is the constructor parameter, so taps still reach the fragment until unbind
          // removes this listener.
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llytEditSource = null;
    target.tvTitle = null;

    // Every view in clickViews had a listener set in the constructor, so clearing them all undoes
    // exactly that.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
