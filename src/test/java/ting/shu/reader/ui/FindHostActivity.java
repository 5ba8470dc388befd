package ting.shu.reader.ui;

import android.os.Bundle;

import ting.shu.reader.BasePresenter2;
import ting.shu.reader.common.view.BaseActivity;

/** Hosts the Find tab as home's tab 0 would (HomeActivity is not in the build yet). */
public class FindHostActivity extends BaseActivity {
    public FindFragment findFragment;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findFragment = new FindFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, findFragment).commitNow();
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public boolean shouldTrackPage() {
        return true;
    }
}
