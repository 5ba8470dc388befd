/*
 * Dialog button handler that deletes one episode's cached file from the external cache directory,
 * rebuilding its path from the book URL and the episode link. It then refreshes the episode list
 * and shows a toast with the result.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;

import java.io.File;

import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.data.bean.EpisodeParcel;

 // 删除文件点击函数
public class EpisodeFileDeleteListener implements DialogInterface.OnClickListener {
    public final EpisodeActivity.AdapterListener listener;
    public final EpisodeParcel parcel;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
            // Path is externalCacheDir/<safe book url, or the current book URL if there is
            // none>/<safe episode link>, the same layout EpisodeListAdapter checks.
            String filePath = listener.activity.getExternalCacheDir().getPath() + "/" +
                    Preconditions.cacheKey(listener.activity.hasBookUrl ? listener.activity.bookUrl : App.playBookData.getBookUrl()) + "/" +
                    Preconditions.cacheKey(parcel.getLink());
            // File.delete returns false both when the file does not exist and when removal fails,
            // so either case shows the not-found toast and leaves the list as it is.
            if (new File(filePath).delete()) {
                // Redrawing the rows lets them show that the cached file is gone.
                listener.activity.adapter.notifyDataSetChanged();
                ToastUtils.showShort(listener.activity.context, "已删除");
            } else {
                ToastUtils.showShort(listener.activity.context, "文件未找到");
            }
    }

    public EpisodeFileDeleteListener(EpisodeActivity.AdapterListener listener, EpisodeParcel parcel)
    {
        this.listener = listener;
        this.parcel = parcel;
    }
}
