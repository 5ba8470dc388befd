/*
 * Callback for the history query. It copies the loaded rows into the activity's list, refreshes
 * the adapter and toggles the empty view.
 */
package ting.shu.reader;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.ui.HistoryActivity;

/** Fills the history screen with the played books it was given, or shows its empty view. */
public class HistoryLoadCallback implements FindMultiCallback<PlayBookData> {
    public final HistoryActivity activity;

    public HistoryLoadCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(List<PlayBookData> list) {
        // Cleared first, so a repeated load replaces the list rather than appending to it.
        activity.playBooks.clear();
        // A null result is handled as no rows, which leaves the list empty and the empty view
        // shown.
        if (list != null) {
            activity.playBooks.addAll(list);
        }
        activity.adapter.updateList(activity.playBooks);
        HistoryActivity.setEmptyVisible(activity, activity.playBooks.isEmpty());
    }
}
