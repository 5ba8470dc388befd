package ting.shu.reader.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;

import ting.shu.reader.HistoryStore;

/**
 * Puts the keyword first with no duplicates, then caps the list at MAX_HISTORY_SIZE. For example,
 * adding a to [b, a, c] gives [a, b, c].
 */
public class SearchHistoryAddListener implements SearchHistoryFragment.HistoryUpdater {

    public final String keyword;
    public final SearchHistoryFragment fragment;

    public SearchHistoryAddListener(SearchHistoryFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void updateHistory(List<String> history) {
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
        if (size > fragment.MAX_HISTORY_SIZE) {
            // Trims from the highest index down, so earlier indexes do not shift. With size 12 and
            // a max of 10, indexes 11 and 10 are removed.
            for (int i = size - 1; i >= fragment.MAX_HISTORY_SIZE; i--) {
                history.remove(i);
            }
        }
        if (fragment.historyAdapter != null) {
            fragment.historyData.clear();
            fragment.historyData.addAll(history);

            com.zhy.view.flowlayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adapter = fragment.historyAdapter;
            adapter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = fragment.historyData;
            TagFlowLayout layout = (TagFlowLayout) adapter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
            layout.Wwwwwwwwwwwwwwwwwwwwwww.clear();
            layout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();


        }
        // The list is saved on every add, even when its order did not change.
        HistoryStore.save(JSON.toJSONString(history));
    }
}
