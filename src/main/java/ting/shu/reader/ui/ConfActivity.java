/*
 * All changes start from onViewClicked. Each switch stores the chosen type, has App recompute
 * configUrl from it, and then redraws the status line. The where button toasts App.configUrl as it
 * currently stands.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.common.view.BaseActivity;

/**
 * Picks the config source (pref "conf_url_url", 1 or 2) and shows which one is in use.
 */
public class ConfActivity extends BaseActivity {
    public TextView tvBarTitle;
    public TextView tvConfStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conf;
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
    public void initData(Bundle savedInstanceState) {
        tvBarTitle.setText("切换配置");
        showStatus();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_conf_url_g:
                switchTo(1);
                break;
            case R.id.btn_conf_url_c:
                switchTo(2);
                break;
            case R.id.btn_conf_where:
                // Shows the url App currently holds, not the stored type.
                ToastUtils.showShort(this, App.configUrl);
                break;
            case R.id.iv_bar_back:
                finish();
                break;
        }
    }

    private void switchTo(int type) {
        // The preference must be written before App.updateConfigUrl reads it, and the status must
        // be read after. Otherwise the screen and App.configUrl would disagree with the stored
        // choice.
        AppDataUtils.putPreference("conf_url_url", type);
        App.updateConfigUrl();
        showStatus();
    }

    private void showStatus() {
        tvConfStatus.setText("当前使用：配置源 " + AppDataUtils.getConfUrlType());
    }
}
