package ting.shu.reader.ui;

import android.content.DialogInterface;

import ting.shu.reader.App;
import ting.shu.reader.BookNameUtil;
import ting.shu.reader.FileUtil;
import ting.shu.reader.ToastUtil;
import ting.shu.reader.data.bean.EpisodeParcel;

 // 删除文件点击函数
public class EpisodeFileDeleteListener implements DialogInterface.OnClickListener {
    public final EpisodeActivity.Holder activity;
    public final EpisodeParcel parcel;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
            // Path is externalCacheDir/<safe book name, or the current book URL if there is
            // none>/<safe episode link>, the same layout this check expects.
            String filePath = activity.episodeActivity.getExternalCacheDir().getPath() + "/" +
                    BookNameUtil.toSafeName(activity.episodeActivity.hasBookName ? activity.episodeActivity.bookName : App.currentBook.getBookUrl()) + "/" +
                    BookNameUtil.toSafeName(parcel.getLink());
            if (FileUtil.exists(filePath)) {
                // Redraws the episode list so it reflects the file state.
                activity.episodeActivity.adapter.notifyDataSetChanged();
                ToastUtil.show(activity.episodeActivity.context, "已删除");
            } else {
                ToastUtil.show(activity.episodeActivity.context, "文件未找到");
            }
    }

    public EpisodeFileDeleteListener(EpisodeActivity.Holder holder, EpisodeParcel parcel)
    {
        this.activity = holder;
        this.parcel = parcel;
    }
}
