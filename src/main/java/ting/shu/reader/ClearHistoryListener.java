/*
 * Runs when the clear-history confirmation is accepted. It closes the dialog and deletes every
 * PlayBookData row in the background. Then it empties the activity's list, refreshes its adapter
 * and shows the empty view.
 */
package ting.shu.reader;

import android.content.DialogInterface;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.ui.HistoryActivity;

/** "Delete all" of the history screen, confirmed: deletes every played book and empties the list. */
public class ClearHistoryListener implements DialogInterface.OnClickListener {
    public final HistoryActivity activity;

    public ClearHistoryListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The deletion is asynchronous, so the screen is only touched in onFinish, after the rows
        // are gone.
        LitePal.deleteAllAsync(PlayBookData.class).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                activity.playBooks.clear();
                activity.adapter.updateList(activity.playBooks);
                HistoryActivity.setEmptyVisible(activity, true);
            }
        });
    }
}
