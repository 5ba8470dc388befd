/*
 * Shows the categories of the chosen web source as tabs, each backed by a FindListFragment page.
 * loadWebSource reads the stored "index_code" and looks the source up asynchronously. Depending on
 * the result it starts a full source lookup, hands off to the presenter's refresh, or calls
 * applyWebSource to build tabs and pages. applyWebSource appends to fragments and pageTitles,
 * which PagerAdapter reads by position. onLoadFinished clears them and loads again.
 * showEmptyOnResume records that no source was applied, so onLoadStarted can show the empty view
 * instead of stale tabs.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.adapters.MyViewPagerAdapter;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.bean.CategoryParcel;
import ting.shu.reader.data.event.WebSiteNameEvent;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.FindPresenter;
import ting.shu.reader.Presenter;
import ting.shu.reader.FindResultCallback;
import ting.shu.reader.DialogOkListener;
import ting.shu.reader.widget.dialog.DialogLines;
import ting.shu.reader.ReaderCallback;
import ting.shu.reader.AppDataUtils;

public class FindFragment extends BaseFragment implements ReaderCallback {
    @BindView(R.id.tablayout)
    public XTabLayout tablayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.llyt_empty)
    public LinearLayout llytEmpty;
    @BindView(R.id.pb_loading)
    public ProgressBar pbAll;
    @BindView(R.id.tv_website)
    public TextView tvWebsite;

    /**
     * Keyed by tab index from 0; kept in the same order as pageTitles, which PagerAdapter reads by
     * that same position.
     */
    public SparseArray<BaseFragment> fragments = new SparseArray<>();
    public PagerAdapter pagerAdapter;
    public List<String> pageTitles = new ArrayList<>();
    /**
     * Set true on every path that leaves no tabs built, and false only once applyWebSource has
     * built them.
     */
    public boolean showEmptyOnResume;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public Presenter createPresenter() {
        return new FindPresenter();
    }

    @Override
    public void initView(Bundle bundle) {
        loadWebSource();
    }

    /**
     * Decision order is: no stored code, then no matching record, then the presenter check, then
     * the version limit. Only the last branch builds tabs directly.
     */
    public final void loadWebSource() {
        String code = AppDataUtils.getPreferenceStringOrEmpty("index_code");

        // With no stored code there is no single source to look up, so the full lookup is started
        // and the empty view is armed.
        if (TextUtils.isEmpty(code)) {
            AppDataUtils.findAllWebSources(new FindResultCallback(this));
            showEmptyOnResume = true;
            return;
        }

        AppDataUtils.findWebSourceByCode(code, new FindCallback<WebSourceData>() {
            @Override
            public void onFinish(WebSourceData data) {
                // A stored code that matches no record is handled like the no-code case.
                if (data == null) {
                    fetchWebSourceFromServer(FindFragment.this);
                    showEmptyOnResume = true;
                    return;
                }

                // Relies on presenter being a FindPresenter, or the cast throws
                // ClassCastException. When the check passes, the tabs are not built here; the
                // loading view stays up until the refresh finishes.
                if (((FindPresenter) presenter).checkWebSource(data)) {
                    ((FindPresenter) presenter).refresh();
                    showLoadingView();
                    return;
                }

                // A source that needs a newer app version is dropped and the first source is fetched again
                if (data.getAppVer() <= 12) {
                    applyWebSource(FindFragment.this, data);
                } else {
                    // Clearing the code first means the next loadWebSource call takes the no-code
                    // branch instead of finding this same source again.
                    AppDataUtils.putPreference("index_code", "");
                    AppDataUtils.findAllWebSources(new FindResultCallback(FindFragment.this));
                }
            }
        });
    }

    /**
     * Makes the same call loadWebSource makes when no code is stored; the result goes to a
     * FindResultCallback bound to the given fragment.
     */
    public static void fetchWebSourceFromServer(FindFragment findFragment) {
        AppDataUtils.findAllWebSources(new FindResultCallback(findFragment));
    }

    public static void onDialogConfirmed(FindFragment findFragment) {
        // Nothing else happens once the dialog is confirmed.
    }

    /**
     * Must run with the views bound. It appends to fragments and pageTitles without clearing them,
     * so a rebuild depends on onLoadFinished having emptied them first.
     */
    public static void applyWebSource(FindFragment findFragment, WebSourceData data) {
        if (!TextUtils.isEmpty(data.getName())) {
            findFragment.tvWebsite.setText(TextBuilder.startBuilder("[ ").append(data.getName()).append(" ]").toString());
            EventBus.getDefault().post(new WebSiteNameEvent(data.getName()));
        }
        findFragment.tablayout.setVisibility(View.VISIBLE);
        findFragment.viewpager.setVisibility(View.VISIBLE);
        findFragment.llytEmpty.setVisibility(View.GONE);
        findFragment.pbAll.setVisibility(View.GONE);
        findFragment.showEmptyOnResume = false;

        List<String> categoryTitlesList = data.getCategoryTitlesList();

        final List<String> categoryPageOneList = data.getCategoryPageOneList();

        final List<String> categoryPageCommonList = data.getCategoryPageCommonList();

        for (int i = 0; i < categoryTitlesList.size(); i++) {
            CategoryParcel parcel = new CategoryParcel();
            parcel.setTitle(categoryTitlesList.get(i));

            if (!categoryPageOneList.isEmpty() && i < categoryPageOneList.size()) {
                parcel.setPageOne(categoryPageOneList.get(i).startsWith("http") ? categoryPageOneList.get(i) : data.getBaseUrl() + categoryPageOneList.get(i));
            } else {
                parcel.setPageOne("");
            }

            if (!categoryPageCommonList.isEmpty() && i < categoryPageCommonList.size()) {
                parcel.setPageCommon(categoryPageCommonList.get(i).startsWith("http") ? categoryPageCommonList.get(i) : data.getBaseUrl() + categoryPageCommonList.get(i));
            } else {
                parcel.setPageCommon("");
            }

            findFragment.pageTitles.add(parcel.getTitle());

            final XTabLayout tabLayout = findFragment.tablayout;

            XTabLayout.Tab newTab = tabLayout.newTab();

            newTab.setText(parcel.getTitle());

            // Only the first tab added to an empty layout is selected.
            tabLayout.addTab(newTab, tabLayout.getTabCount() == 0);

            BaseFragment findListFragment = new FindListFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("key_parcel", data);
            arguments.putParcelable("key_parcel_one", parcel);
            // The flag is true only for the page at index 0, letting that page behave differently
            // from the rest.
            arguments.putBoolean("key_boolean", i == 0);
            findListFragment.setArguments(arguments);

            findFragment.fragments.put(i, findListFragment);
        }

        // The adapter is created and wired to the pager and tabs once. Later builds swap in the
        // map and notify it, so the pager keeps its adapter. The limit of 5 keeps up to five pages
        // on each side of the current one alive.
        if (findFragment.pagerAdapter == null) {
            findFragment.pagerAdapter = findFragment.new PagerAdapter(findFragment.getChildFragmentManager(), findFragment.fragments, null);
            findFragment.viewpager.setOffscreenPageLimit(5);
            findFragment.viewpager.setAdapter(findFragment.pagerAdapter);
            findFragment.tablayout.setupWithViewPager(findFragment.viewpager);
        } else {
            findFragment.pagerAdapter.fragments = findFragment.fragments;
            findFragment.pagerAdapter.notifyDataSetChanged();
        }

        // The preference defaults to true and is cleared before the dialog is built, so the dialog
        // appears after the first successful apply only. Its text comes from App.versionParcel
        // when that is present and non-empty, and otherwise from the default string resource.
        if (AppDataUtils.getPreferenceBoolean("is_first_get_web_source", true)) {
            AppDataUtils.putPreference("is_first_get_web_source", false);
            final String mianze = App.versionParcel != null && !TextUtils.isEmpty(App.versionParcel.getMianze()) ? App.versionParcel.getMianze() : findFragment.activity.getResources().getString(R.string.disclaimer_default);
            AlertDialog alertDialog = new AlertDialog.Builder(findFragment.activity)
                    .setTitle("说明")
                    .setMessage(mianze)
                    .setPositiveButton("了解", new DialogOkListener(findFragment))
                    .create();
            alertDialog.show();
        }
    }

    @Override
    public void onLoadStarted() {
        // Shows the empty view only when no source has been applied yet, so tabs that are already
        // built stay visible.
        if (showEmptyOnResume) {
            showEmptyView();
        }
    }

    public void showEmptyView() {
        tablayout.setVisibility(View.GONE);
        viewpager.setVisibility(View.GONE);
        pbAll.setVisibility(View.GONE);
        llytEmpty.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        tablayout.setVisibility(View.GONE);
        viewpager.setVisibility(View.GONE);
        pbAll.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.GONE);
    }

    /**
     * Empties the fragment map, pager views, titles, tabs and the adapter's map before reloading.
     * Without this, applyWebSource would append duplicate tabs after the existing ones.
     */
    @Override
    public void onLoadFinished() {
        fragments.clear();
        viewpager.removeAllViews();
        pageTitles.clear();
        tablayout.removeAllTabs();
        if (pagerAdapter != null) {
            pagerAdapter.fragments.clear();
            pagerAdapter.notifyDataSetChanged();
        }
        loadWebSource();
    }

    public void onPrepared() {
        // no-op
    }

    /**
     * Retry shows the loading view right after refresh; onLoadFinished later rebuilds everything.
     * The answer button and the site label both open the same dialog.
     */
    @OnClick({R.id.btn_search, R.id.tv_retry, R.id.btn_answer, R.id.tv_website})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                Preconditions.openBook(activity, "", true);
                break;
            case R.id.tv_retry:
                ((FindPresenter) presenter).refresh();
                showLoadingView();
                break;
            case R.id.btn_answer:
            case R.id.tv_website:
                new DialogLines(activity).show();
                break;
        }
    }

    public class PagerAdapter extends MyViewPagerAdapter {

        /**
         * Only the fragment manager and map reach the superclass; the listener argument is not
         * stored.
         */
        public PagerAdapter(FragmentManager fm, SparseArray<BaseFragment> fragments, FindDialogListener dialogListener) {
            super(fm, fragments);
        }

        /**
         * Indexes pageTitles with the pager position, so it relies on titles and fragments being
         * filled in step.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
