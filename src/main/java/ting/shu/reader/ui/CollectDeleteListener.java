/*
 * Dialog button handler that removes one saved entry, matched by the URL of the BookCollectData it
 * was built with, through HistoryStore.deleteByUrl, then refreshes the collect fragment reached
 * through the host.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.HistoryStore;
import ting.shu.reader.data.sql.BookCollectData;

public class CollectDeleteListener implements DialogInterface.OnClickListener {
    public final CollectFragment.Host host;
    public final BookCollectData data;

    public CollectDeleteListener(CollectFragment.Host host, BookCollectData data)
    {
        this.host = host;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HistoryStore.deleteByUrl(data.getUrl(), new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                // The reload happens here, after the delete reports back, so the list no longer
                // shows the entry.
                host.collectFragment.refresh();
            }
        });
        // The dialog is closed as soon as the delete has been requested.
        dialog.dismiss();
    }
}
