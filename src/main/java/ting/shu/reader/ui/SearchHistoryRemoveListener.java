/*
 * Drops every entry equal to the keyword from the loaded search history, for example [a, b, a]
 * minus a gives [b]. It then refreshes the fragment's list and saves the result as JSON.
 */
package ting.shu.reader.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;

import ting.shu.reader.AppDataUtils;

public class SearchHistoryRemoveListener implements SearchHistoryFragment.HistoryLoadListener {


    public final String keyword;
    public final SearchHistoryFragment fragment;

    public SearchHistoryRemoveListener(SearchHistoryFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onHistoryLoaded(List<String> history) {

        // An empty history is left alone and nothing is saved.
        if (!history.isEmpty()) {
            Iterator<String> it = history.iterator();
            while (it.hasNext()) {
                String word = it.next();
                if (TextUtils.equals(keyword, word)) {
                    it.remove();
                }
            }

            // Without an adapter the on-screen list is not touched, but the pruned history is
            // still saved.
            if (fragment.tagAdapter != null) {
                // The contents of historyList are replaced in place rather than the list being
                // swapped.
                fragment.historyList.clear();
                fragment.historyList.addAll(history);

                fragment.tagAdapter.notifyDataChanged();


            }
            AppDataUtils.saveSearchHistory(JSON.toJSONString(history));

        }
    }
}
