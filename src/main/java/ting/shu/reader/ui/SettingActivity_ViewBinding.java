/*
 * Binds SettingActivity's views and click handlers from a given root view, and releases them again
 * in unbind. The constructor looks up each view by id and stores it in a field of the target, and
 * the back button and the delete text both forward clicks to the target's onViewClicked. The two
 * click views are kept in fields so that unbind can detach their listeners. unbind may be called
 * only once after construction.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ting.shu.reader.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public SettingActivity target;

  /**
   * The iv_back view, kept only so unbind can remove its click listener.
   */
  public View view2131296523;

  public View view2131296561;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.flytBanner = Utils.findRequiredViewAsType(source, R.id.flyt_banner_ad_container, "field 'flytBanner'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // The cast result is not stored on the target, so this call only checks that the view is an
    // ImageView.
    Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296523 = view;
    // Both click listeners call the same onViewClicked, so that method must tell the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvBarTitle'", TextView.class);
    target.switchAutoCacheNext = Utils.findRequiredViewAsType(source, R.id.switch_auto_cache_next, "field 'switchAutoCacheNext'", SwitchButton.class);
    target.switchAutoPlay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'switchAutoPlay'", SwitchButton.class);
    target.switchShowAlbumArt = Utils.findRequiredViewAsType(source, R.id.switch_show_album_art, "field 'switchShowAlbumArt'", SwitchButton.class);
    target.switchAudioOnError = Utils.findRequiredViewAsType(source, R.id.switch_audio_on_error, "field 'switchAudioOnError'", SwitchButton.class);
    target.switchIgnoreFocus = Utils.findRequiredViewAsType(source, R.id.switch_ignore_focus, "field 'switchIgnoreFocus'", SwitchButton.class);
    // tv_delete has no field on the target and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view2131296561 = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarTitle = null;
    target.switchAutoCacheNext = null;
    target.switchAutoPlay = null;
    target.switchShowAlbumArt = null;
    target.switchAudioOnError = null;
    target.switchIgnoreFocus = null;

    // Removing the listeners stops these views from holding a reference to the target through the
    // anonymous classes.
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
  }
}
