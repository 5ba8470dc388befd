/*
 * Backs a "more" screen where each tapped row opens a web page, starts another activity, shows a
 * dialog or asks VersionPresenter for version data. As a DataView it receives config results. A
 * successful load triggers a version fetch with the same backup flag, and a failed primary config
 * raises a dialog that offers to switch config. In dev mode, taps on the title are counted in
 * clickCount to start a local web service.
 */
package ting.shu.reader.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import ting.shu.reader.App;
import ting.shu.reader.ConfirmDialog;
import ting.shu.reader.DataView;
import ting.shu.reader.Presenter;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.RemoveAdsListener;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.VersionPresenter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.bean.VersionParcel;
import ting.shu.reader.utils.web.WebService;
import ting.shu.reader.widget.dialog.DialogLines;

public class MoreFragment extends BaseFragment<VersionPresenter> implements DataView {

    @Override
    public VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    @BindView(R.id.llyt_edit_source)
    public LinearLayout llytEditSource;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * throw null raises a NullPointerException, so requireFragment(null) fails at once and any
     * non-null fragment passes.
     */
    public static void requireFragment(MoreFragment fragment) {
        if (fragment == null) {
            throw null;
        }
    }

    /**
     * Reads the fragment's activity field directly, so a null fragment raises a
     * NullPointerException.
     */
    public static BaseActivity hostActivityOf(MoreFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (Preconditions.isDevMode()) {
            // Dev mode is shown by recoloring the title.
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.dev_mode));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onConfigLoaded(boolean isBackup) {
        // The isBackup flag from the config result goes straight to fetchVersion.
        presenter.fetchVersion(isBackup);
    }

    @Override
    public void showConfigError(boolean isBackup) {
        // A failure of the backup config is ignored here; only a failure with isBackup false shows
        // the dialog.
        if (!isBackup) {
            Dialog dialog = new AlertDialog.Builder(activity).setTitle("注意").setMessage("当前配置信息请求失败，请立即切换配置，以防App无法使用！！！").setPositiveButton("切换配置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Preconditions.switchConfig(activity);
                }
            }).create();
            // A touch outside the dialog does not dismiss it, but the back key still can, because
            // the dialog stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Counts dev-mode title taps; it resets only on reaching 3, so the taps need not come in quick
     * succession.
     */
    public int clickCount = 0;

    @OnClick({R.id.more_remove_ads, R.id.more_switch_config, R.id.tv_title, R.id.more_check_version, R.id.llyt_edit_source, R.id.more_history, R.id.more_setting, R.id.more_feedback, R.id.more_notice, R.id.more_refresh_config, R.id.more_about, R.id.more_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_feedback:
                Preconditions.openWebPage(activity, "https://feedback.example/product/1", "建议反馈", true);
                break;
            case R.id.more_notice:
                VersionParcel parcel = App.versionParcel;
                String noticeUrl;
                // The notice address from the version data is used when present and non-empty; a
                // null parcel or an empty address falls back to the fixed notice page.
                if (parcel != null && !TextUtils.isEmpty(parcel.getNoticeUrl())) {
                    noticeUrl = App.versionParcel.getNoticeUrl();
                } else {
                    noticeUrl = "https://docs.example/doc/notice";
                }
                Preconditions.openWebPage(activity, noticeUrl, "公告", false);
                break;
            case R.id.more_switch_config:
                Preconditions.switchConfig(activity);
                break;
            case R.id.more_check_version:
                // Both version actions first call fetchVersion(true); they differ only in the flag
                // passed to checkVersion.
                presenter.fetchVersion(true);
                presenter.checkVersion(false);
                break;
            case R.id.more_refresh_config:
                presenter.fetchVersion(true);
                presenter.checkVersion(true);
                break;
            case R.id.more_about:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.more_share:
                presenter.fetchVersion(false);
                break;
            case R.id.more_history:
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.more_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.llyt_edit_source:
                new DialogLines(activity).show();
                break;
            case R.id.more_remove_ads:
                // Texts, sizes and the RemoveAdsListener callback are all set on the dialog before
                // show() is called.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "观看一段视频可去除应用内所有广告并支持开发者，点击确定开始观看");
                confirmDialog.cancelText = "取 消";
                confirmDialog.confirmText = "确 定";
                confirmDialog.callback = new RemoveAdsListener(this);
                confirmDialog.messageSize = -1;
                confirmDialog.buttonSize = 16;
                confirmDialog.titleSize = 17;
                confirmDialog.show();
                break;
            case R.id.tv_title:
                // in dev mode, tapping the title three times starts the web service
                if (Preconditions.isDevMode()) {
                    clickCount++;
                    // Example: the first and second taps only increment the count; the third
                    // resets it to 0 and calls WebService.startThis, and the toast appears only
                    // when that call returns false.
                    if (clickCount == 3) {
                        clickCount = 0;
                        if (!WebService.startThis(activity)) {
                            ToastUtils.showShort(activity, "服务已启动");
                        }
                    }
                }
                break;
        }
    }
}
