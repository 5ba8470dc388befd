/*
 * Handles a press on a dialog button by passing the fragment's loadHistory a
 * SearchHistoryRemoveListener built from the same fragment and keyword.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that removes one keyword from the search history of the fragment.
 */
public class RemoveKeywordClickListener implements DialogInterface.OnClickListener {




    public final String keyword;
    public final SearchHistoryFragment fragment;

    public RemoveKeywordClickListener(SearchHistoryFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Neither dialog nor which is read, so every button given this listener starts the same
        // call.
        fragment.loadHistory(new SearchHistoryRemoveListener(fragment, keyword));


    }
}
