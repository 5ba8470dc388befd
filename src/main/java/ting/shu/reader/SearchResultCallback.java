/*
 * Turns the web sources loaded for a search into SearchActivity tabs and pages: each source that
 * supports search and has app version 12 or lower gets a tab title, a SearchFragment holding the
 * source, the search key and a true flag, and a tab, keyed by a running index. After the list is
 * processed it builds the pager adapter from the activity's fragment map, links the pager with the
 * tab layout, and selects the tab of the source whose code matches sourceKey.
 */
package ting.shu.reader;

import android.os.Bundle;

import com.androidkun.xtablayout.XTabLayout;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.ui.SearchActivity;
import ting.shu.reader.ui.SearchFragment;

public class SearchResultCallback implements FindMultiCallback<WebSourceData>{

    public final SearchActivity searchActivity;
    public final String sourceKey;
    /**
     * A one-element array used as a counter shared with the caller, so the next free tab index
     * outlives this callback.
     */
    public final int[] tabIndex;
    public final String searchKey;

    public SearchResultCallback(SearchActivity searchActivity, String sourceKey, int[] tabIndex, String searchKey){
        this.searchActivity = searchActivity;
        this.sourceKey = sourceKey;
        this.tabIndex = tabIndex;
        this.searchKey = searchKey;
    }
    @Override
    public void onFinish(List<WebSourceData> sources) {
        int selectedIndex = -1;
        if (sources != null && !sources.isEmpty()) {
            for (int i = 0; i < sources.size(); i++) {
                if (sources.get(i).isSupportSearch()) {
                    // Sources that need a newer app get a toast and no tab, so they do not advance
                    // the index.
                    if(sources.get(i).getAppVer() > 12){
                        ToastUtils.showShort(SearchActivity.getBaseActivity(searchActivity), "部分网站显示需要先升级App");
                        continue;
                    }
                    if(sourceKey.equals(sources.get(i).getCode())){
                        selectedIndex = tabIndex[0];
                    }
                    searchActivity.tabTitles.add(sources.get(i).getName());
                    BaseFragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_parcel", sources.get(i));
                    bundle.putString("key_string_one", searchKey);
                    bundle.putBoolean("key_boolean", true);
                    fragment.setArguments(bundle);
                    searchActivity.fragments.put(tabIndex[0], fragment);
                    XTabLayout tablayout = searchActivity.tablayout;
                    XTabLayout.Tab tab = tablayout.newTab();
                    tab.setText(sources.get(i).getName());
                    // Only the first tab added is selected.
                    tablayout.addTab(tab, tablayout.getTabCount() == 0);
                    tabIndex[0]++;
                }
            }
        }


        searchActivity.pagerAdapter =
                searchActivity.new SearchPagerAdapter(
                        searchActivity.getSupportFragmentManager(), searchActivity.fragments);

        searchActivity.viewpager.setOffscreenPageLimit(5);
        searchActivity.viewpager.setAdapter(searchActivity.pagerAdapter);
        searchActivity.tablayout.setupWithViewPager(searchActivity.viewpager);
        // selectedIndex stays -1 when no source matched or the list was null or empty.
        if(selectedIndex != -1 && selectedIndex < searchActivity.fragments.size()){
            searchActivity.viewpager.setCurrentItem(selectedIndex);
        }
    }
}
