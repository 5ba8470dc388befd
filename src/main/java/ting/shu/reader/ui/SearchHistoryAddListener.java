package ting.shu.reader.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;

import ting.shu.reader.AppDataUtils;

/**
 * Puts the keyword first with no duplicates, then caps the list at maxHistoryCount. For example,
 * adding a to [b, a, c] gives [a, b, c].
 */
public class SearchHistoryAddListener implements SearchHistoryFragment.HistoryLoadListener {

    public final String keyword;
    public final SearchHistoryFragment fragment;

    public SearchHistoryAddListener(SearchHistoryFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onHistoryLoaded(List<String> history) {
        if (history.isEmpty()) {
            history.add(keyword);
        } else {
            Iterator<String> it = history.iterator();
            while (it.hasNext()) {
                String word = it.next();
                if (TextUtils.equals(keyword, word)) {
                    it.remove();
                }
            }
            history.add(0, keyword);
        }

        int size = history.size();
        /* remove beyond max size keyword */
        if (size > fragment.maxHistoryCount) {
            // Trims from the highest index down, so earlier indexes do not shift. With size 12 and
            // a max of 10, indexes 11 and 10 are removed.
            for (int i = size - 1; i >= fragment.maxHistoryCount; i--) {
                history.remove(i);
            }
        }
        if (fragment.tagAdapter != null) {
            fragment.historyList.clear();
            fragment.historyList.addAll(history);

            fragment.tagAdapter.notifyDataChanged();


        }
        // The list is saved on every add, even when its order did not change.
        AppDataUtils.saveSearchHistory(JSON.toJSONString(history));
    }
}
