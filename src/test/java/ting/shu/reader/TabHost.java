/*
 * An activity that hosts a single fragment for tests. start puts the fragment's class name into
 * the intent under "tab". initData then instantiates that class through the fragment factory and
 * adds it to the content view synchronously, so fragment is already set when setup returns. open
 * is start plus the cast to the fragment type.
 */
package ting.shu.reader;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ting.shu.reader.common.view.BaseActivity;

/** Hosts one home tab fragment, as HomeActivity does. */
public class TabHost extends BaseActivity<Presenter> {
    /**
     * Set in initData; it stays null until the activity has been set up.
     */
    public Fragment fragment;

    public static ActivityController<TabHost> start(Class<? extends Fragment> tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabHost.class).putExtra("tab", tab.getName());
        return Robolectric.buildActivity(TabHost.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> tab) {
        return (F) start(tab).get().fragment;
    }

    /**
     * Returns 0 for the layout; the fragment goes straight into android.R.id.content instead.
     */
    @Override public int getLayoutId() { return 0; }
    @Override public Presenter createPresenter() { return null; }
    @Override public boolean shouldTrackPage() { return true; }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), getIntent().getStringExtra("tab"));
        // commitNow, unlike commit, attaches the fragment before initData returns, and open relies
        // on that when it reads fragment right after setup.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
