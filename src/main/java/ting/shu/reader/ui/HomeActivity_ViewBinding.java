/*
 * Fills HomeActivity's seven @BindView fields from the layout by id and clears them again in
 * unbind. No listeners are attached here; the activity sets its own on the radio group and the
 * play button. target is nulled before the fields, so a second unbind throws instead of running
 * twice.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ting.shu.reader.R;
import ting.shu.reader.widget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the given class, so a layout
    // mismatch shows up at bind time rather than as a later null.
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbCollect = Utils.findRequiredViewAsType(source, R.id.rb_collect, "field 'rbCollect'", RadioButton.class);
    target.rbRadio = Utils.findRequiredViewAsType(source, R.id.rb_radio, "field 'rbRadio'", RadioButton.class);
    target.rbMore = Utils.findRequiredViewAsType(source, R.id.rb_more, "field 'rbMore'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.fabPlay = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'fabPlay'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbHome = null;
    target.rbCollect = null;
    target.rbRadio = null;
    target.rbMore = null;
    target.mViewPager = null;
    target.radioGroup = null;
    target.fabPlay = null;
  }
}
