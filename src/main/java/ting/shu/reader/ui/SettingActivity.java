/*
 * Settings screen with five listening switches and an action that deletes all cached episodes.
 * initData sets each switch from a stored boolean preference with its own default. A click writes
 * the switch's new state back at once, with no separate save step, and the auto_play switch also
 * updates App.autoRetry in memory. onViewClicked handles the back arrow and the cache deletion.
 * Deletion asks for confirmation, then removes the app's external cache directory and reports the
 * outcome in a toast.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.common.view.BaseActivity;

public class SettingActivity extends BaseActivity {

    /**
     * Set to the screen title in initData.
     */
    @BindView(R.id.tv_label)
    public TextView tvBarTitle;
    @BindView(R.id.flyt_banner_ad_container)
    public FrameLayout flytBanner;

    @BindView(R.id.switch_auto_cache_next)
    public SwitchButton switchAutoCacheNext;
    @BindView(R.id.switch_auto_play)
    public SwitchButton switchAutoPlay;
    @BindView(R.id.switch_show_album_art)
    public SwitchButton switchShowAlbumArt;
    @BindView(R.id.switch_audio_on_error)
    public SwitchButton switchAudioOnError;
    @BindView(R.id.switch_ignore_focus)
    public SwitchButton switchIgnoreFocus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public boolean useDefaultStyle() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar colour is set to white before the title and switches are filled in.
        AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));
        tvBarTitle.setText("听书设置");

        // Defaults differ per key: cache_next and auto_play default to true, the other three to
        // false, so on a fresh install the first two show as on.
        switchAutoCacheNext.setChecked(AppDataUtils.getPreferenceBoolean("cache_next", true));
        switchAutoCacheNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are click listeners, not change listeners, so the setChecked calls in this
                // method write nothing back; each handler reads isChecked as the state to store.
                SwitchButton b = (SwitchButton) v;
                AppDataUtils.putPreference("cache_next", b.isChecked());
            }
        });

        switchAutoPlay.setChecked(AppDataUtils.getPreferenceBoolean("auto_play", true));
        switchAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButton b = (SwitchButton) v;
                AppDataUtils.putPreference("auto_play", b.isChecked());
                // App.autoRetry follows auto_play only after a click here, because initData does
                // not copy the stored value into it.
                App.autoRetry = b.isChecked();
            }
        });

        switchShowAlbumArt.setChecked(AppDataUtils.getPreferenceBoolean("show_album_art", false));
        switchShowAlbumArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButton b = (SwitchButton) v;
                AppDataUtils.putPreference("show_album_art", b.isChecked());
            }
        });

        switchAudioOnError.setChecked(AppDataUtils.getPreferenceBoolean("audio_on_error", false));
        switchAudioOnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButton b = (SwitchButton) v;
                AppDataUtils.putPreference("audio_on_error", b.isChecked());
            }
        });

        switchIgnoreFocus.setChecked(AppDataUtils.getPreferenceBoolean("ignore_focus", false));
        switchIgnoreFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButton b = (SwitchButton) v;
                AppDataUtils.putPreference("ignore_focus", b.isChecked());
            }
        });
    }

    /**
     * Bound through ButterKnife to the two ids below; any other id falls through the switch and
     * does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                new AlertDialog.Builder(activity)
                        .setTitle("删除所有已缓存集？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The trailing slash is part of the path string handed to
                                // Preconditions.deleteDirectory; the existence check only chooses
                                // which toast is shown.
                                String path = getExternalCacheDir().getPath() + "/";
                                if (new File(path).exists()) {
                                    Preconditions.deleteDirectory(path);
                                    ToastUtils.showShort(activity, "已全部删除");
                                } else {
                                    ToastUtils.showShort(activity, "目录未找到");
                                }
                                // Dismissed explicitly after either outcome.
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * Only delegates; no bindings or listeners are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
