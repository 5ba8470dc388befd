/*
 * Dialog button handler that deletes every BookCollectData row with LitePal's asynchronous delete,
 * then asks the owning CollectFragment to reload its list.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.sql.BookCollectData;

 // 清空全部收藏的点击函数
public class CollectClearListener implements DialogInterface.OnClickListener {
    public final CollectFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();//关闭dialog


        // The fragment is refreshed only from onFinish, so the list reloads after the rows are
        // gone.
        LitePal.deleteAllAsync(BookCollectData.class).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                fragment.refresh();
            }
        });
    }

    public CollectClearListener(CollectFragment fragment)
    {
        this.fragment = fragment;
    }
}
