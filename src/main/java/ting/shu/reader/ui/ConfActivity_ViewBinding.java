/*
 * Binds an activity's views and click handlers from a source view hierarchy, and later undoes that
 * binding. The constructor looks up each required view by id, stores two text views on the target,
 * and routes clicks on four views to the target's single onViewClicked handler through debouncing
 * listeners. It keeps those four views in fields for later cleanup. unbind must run after the
 * constructor, and only once, because it clears the listeners and references the constructor
 * recorded.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class ConfActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  public ConfActivity target;
  /**
   * Kept only so unbind can detach its click listener, as are the next three fields.
   */
  public View viewConfUrlG;
  public View viewConfUrlC;
  public View viewBarBack;
  public View viewConfWhere;

  @UiThread
  public ConfActivity_ViewBinding(ConfActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw when the id is missing or the view has another type, so an
    // incomplete layout stops binding here.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvConfStatus = Utils.findRequiredViewAsType(source, R.id.tv_conf_status, "field 'tvConfStatus'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_conf_url_g, "field 'btnConfUrlG' and method 'onViewClicked'");
    // Only the view type is checked here; the result is not stored on the target
    Utils.castView(view, R.id.btn_conf_url_g, "field 'btnConfUrlG'", Button.class);
    viewConfUrlG = view;
    // All four listeners forward to the same handler, which tells the views apart by the clicked
    // view's id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_conf_url_c, "field 'btnConfUrlC' and method 'onViewClicked'");
    Utils.castView(view, R.id.btn_conf_url_c, "field 'btnConfUrlC'", Button.class);
    viewConfUrlC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only to require a FrameLayout with this id in the layout; nothing is stored.
    Utils.findRequiredViewAsType(source, R.id.flyt_banner, "field 'flytBanner'", FrameLayout.class);
    viewBarBack = Utils.findRequiredView(source, R.id.iv_bar_back, "method 'onViewClicked'");
    viewBarBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewConfWhere = Utils.findRequiredView(source, R.id.btn_conf_where, "method 'onViewClicked'");
    viewConfWhere.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfActivity target = this.target;
    // A second call to unbind therefore throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarTitle = null;
    target.tvConfStatus = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would otherwise stay attached to the view.
    viewConfUrlG.setOnClickListener(null);
    viewConfUrlG = null;
    viewConfUrlC.setOnClickListener(null);
    viewConfUrlC = null;
    viewBarBack.setOnClickListener(null);
    viewBarBack = null;
    viewConfWhere.setOnClickListener(null);
    viewConfWhere = null;
  }
}
