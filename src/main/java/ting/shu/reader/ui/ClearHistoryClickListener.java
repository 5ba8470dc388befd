package ting.shu.reader.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that removes one keyword from the search history of the item's fragment.
 */
public class ClearHistoryClickListener implements DialogInterface.OnClickListener {




    public final String keyword;
    public final SearchHistoryFragment.KeywordItem item;

    public ClearHistoryClickListener(SearchHistoryFragment.KeywordItem item, String keyword) {
        this.item = item;
        this.keyword = keyword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SearchHistoryFragment fragment = item.outer;
        fragment.modifyHistory(new SearchHistoryRemoveListener(fragment, keyword));


    }
}
