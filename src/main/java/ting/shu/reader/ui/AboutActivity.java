/*
 * A screen with a fixed layout and no presenter, left out of page tracking.
 */
package ting.shu.reader.ui;

import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.common.view.BaseActivity;

/**
 * About the app: its name.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public Presenter createPresenter() {
        // No presenter, since the screen has no logic beyond its layout.
        return null;
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }
}
