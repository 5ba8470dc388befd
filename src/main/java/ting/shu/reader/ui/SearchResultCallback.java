/*
 * Builds the search screen's tabs from the WebSourceData list that LitePal loads. Each source that
 * supports search and passes the app-version check gets a tab title, a SearchFragment carrying the
 * source and keyword, and a slot in the activity's fragment map. A new pager adapter is then
 * installed and linked to the tab layout. If the source whose code equals sourceKey was added, its
 * tab is selected. tabIndex is a one-element array shared with the caller, so the next free slot
 * number stays visible outside this callback.
 */
package ting.shu.reader.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.ToastUtil;
import ting.shu.reader.data.sql.WebSourceData;

public class SearchResultCallback implements FindMultiCallback<WebSourceData> {
    public final String keyword;
    public final String sourceKey;
    public final SearchActivity activity;
    public final int[] tabIndex;

    @Override
    public void onFinish(List<WebSourceData> list) {
        int index = -1;

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSupportSearch()) {
                    // Sources with an app version above 19 get a toast and are skipped without
                    // using a slot, so slot numbers stay contiguous.
                    if (list.get(i).getAppVer() > 19)
                    {
                        ToastUtil.show(activity.context,"部分网站显示需要先升级App");
                        continue;
                    }
                    // The slot is read before tabIndex is advanced: if two sources were added
                    // before the match, index becomes 2 (when tabIndex started at 0).
                    if (sourceKey.equals(list.get(i).getCode())) {
                        index = tabIndex[0];
                    }

                    activity.titles.add(list.get(i).getName());
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_parcel", list.get(i));
                    bundle.putString("key_string_one", keyword);
                    bundle.putBoolean("key_boolean", true);
                    fragment.setArguments(bundle);
                    activity.fragments.put(tabIndex[0], fragment);
                    XTabLayout tablayout = activity.tablayout;
                    tablayout.addTab(tablayout.newTab().setText(list.get(i).getName()));

                    tabIndex[0]++;
                }
            }
        }

        activity.pagerAdapter = activity.new SearchPagerAdapter(activity.getSupportFragmentManager(), activity.fragments, null);
        activity.viewpager.setOffscreenPageLimit(5);
        activity.viewpager.setAdapter(activity.pagerAdapter);
        activity.tablayout.setupWithViewPager(activity.viewpager);
        // index stays -1 when no added source matched, so the pager keeps its default page.
        if (index != -1 && index < activity.fragments.size()) {
            activity.viewpager.setCurrentItem(index);
        }
    }
    public SearchResultCallback(SearchActivity activity, String sourceKey, int[] tabIndex, String keyword)
    {
        this.activity = activity;
        this.sourceKey = sourceKey;
        this.tabIndex = tabIndex;
        this.keyword = keyword;
    }
}
