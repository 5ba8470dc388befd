/*
 * Runs after a database update or delete finishes and steps playback back one episode; the
 * affected row count is ignored.
 */
package ting.shu.reader;

import java.util.ArrayList;

import com.google.android.exoplayer2.Player;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

public final class PreviousEpisodeCallback implements UpdateOrDeleteCallback {
    public final EpisodeQueueNavigator navigator;
    public final Player player;

    public PreviousEpisodeCallback(EpisodeQueueNavigator navigator, Player player) {
        this.navigator = navigator;
        this.player = player;
    }

    @Override
    public final void onFinish(int rowsAffected) {
        // Restart the first episode, otherwise play the previous one
        if (App.currentEpisodeIndex() < 1) {
            this.player.seekTo(0L);
        } else {
            TingShuService tingShuService = this.navigator.service;
            String bookUrl = App.playBookData.getBookUrl();
            Checks.checkNotNull(bookUrl, "App.playBookData.bookUrl");
            ArrayList<EpisodeParcel> playList = App.playList;
            // With current index 3 this picks playList[2], whose link and the book URL are passed
            // to the service along with true.
            EpisodeParcel previousEpisode = playList.get(App.currentEpisodeIndex() - 1);
            Checks.checkNotNull(previousEpisode, "App.playList[App.currentEpisodeIndex() - 1]");
            String link = previousEpisode.getLink();
            Checks.checkNotNull(link, "App.playList[App.currentEpisodeIndex() - 1].link");
            tingShuService.playEpisode(bookUrl, link, true);
        }
    }
}
