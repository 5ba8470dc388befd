/*
 * Shows a yes/no dialog asking whether to cancel caching of the next episode. On yes, it cancels
 * the playback service's current download task, if any, then deletes the next episode's cached
 * file.
 */
package ting.shu.reader;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.kittinunf.fuel.core.requests.CancellableRequest;

import java.io.File;

import ting.shu.reader.ui.PlayerActivity;

public final class ClearCacheClickListener implements View.OnClickListener {

    public final PlayerActivity activity;

    public ClearCacheClickListener(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle("是否取消下集缓存？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        TingShuService service = PlayerActivity.getPlaybackService(activity);
                        CancellableRequest downloadTask = service.downloadTask;
                        // Download task is null when no download is running, so the cancel is
                        // skipped.
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                        // Delete the cached file of the next episode, if there is one.
                        if (App.currentEpisodeIndex() < App.playList.size() - 1) {
                            String url = App.playList.get(App.currentEpisodeIndex() + 1).getLink();
                            String bookUrl = App.playBookData.getBookUrl();
                            // The path nests the episode key inside a folder keyed by the book
                            // URL.
                            File downloadTarget = new File(service.getExternalCacheDir() + "/" + Preconditions.cacheKey(bookUrl) + "/", Preconditions.cacheKey(url));
                            if (downloadTarget.exists()) downloadTarget.delete();
                        }
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }
}
