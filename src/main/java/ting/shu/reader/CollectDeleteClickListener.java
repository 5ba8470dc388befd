/*
 * Deletes one collected book when the dialog's button is pressed: it removes the collect record by
 * the book's URL, reloads the owning fragment's list from the delete callback, and dismisses the
 * dialog after starting the delete.
 */
package ting.shu.reader;

import android.content.DialogInterface;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.ui.CollectFragment;

public class CollectDeleteClickListener implements DialogInterface.OnClickListener {
    public final CollectFragment.CollectItemListener  itemListener;
    public final BookCollectData collectData;
    public CollectDeleteClickListener(CollectFragment.CollectItemListener  itemListener, BookCollectData collectData) {
        this.itemListener = itemListener;
        this.collectData = collectData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppDataUtils.deleteBookCollect(collectData.getUrl(), new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                // The list is refreshed only once the delete reports finishing, whatever
                // rowsAffected is.
                CollectFragment.reloadCollects(itemListener.fragment);
            }
        });
        dialog.dismiss();
    }

    // 删除收藏
}
