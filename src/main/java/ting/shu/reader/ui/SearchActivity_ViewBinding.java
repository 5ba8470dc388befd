/*
 * Binds SearchActivity's view fields by looking up each id in the given source view and assigning
 * the result to the matching field. unbind nulls those fields and the target, and a second call
 * throws.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import ting.shu.reader.R;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and the quoted field name appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    // Uses the uncast lookup because the field is declared as a plain View.
    target.viewTablayoutLine = Utils.findRequiredView(source, R.id.view_tablayout_line, "field 'viewTablayoutLine'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.flytHistory = Utils.findRequiredViewAsType(source, R.id.flyt_history, "field 'flytHistory'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is null after a first unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which marks this binding as used even though the
    // fields are still being nulled.
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.tablayout = null;
    target.viewTablayoutLine = null;
    target.viewpager = null;
    target.tvSearch = null;
    target.flytHistory = null;
  }
}
