/*
 * Connects LiteWebActivity to its inflated layout. The constructor fills llytRoot and tvBarTitle
 * and puts click listeners on the close, go and back views, all of which call onViewClicked, and
 * unbind undoes this. The constructor must run before those fields are used, and unbind may run
 * only once.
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

public class LiteWebActivity_ViewBinding implements Unbinder {
  public LiteWebActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners later.
   */
  public View closeView;

  public View goView;

  public View backView;

  @UiThread
  public LiteWebActivity_ViewBinding(final LiteWebActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field or method when the view is missing
    // or of the wrong type, rather than leaving the field null.
    target.llytRoot = Utils.findRequiredViewAsType(source, R.id.llyt_root, "field 'llytRoot'", LinearLayout.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap on close calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go, "method 'onViewClicked'");
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteWebActivity target = this.target;
    // target is cleared before anything else, so a second call hits this exception instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llytRoot = null;
    target.tvBarTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
    goView.setOnClickListener(null);
    goView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
