/*
 * Starts the next episode of the playing book once a LitePal update or delete finishes. onFinish
 * reads the current book and play list from App's static state and passes the next episode's link
 * to the navigator's service; rowsAffected is not used.
 */
package ting.shu.reader;

import java.util.ArrayList;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

public final class PlayNextEpisodeCallback implements UpdateOrDeleteCallback {
    public final EpisodeQueueNavigator navigator;

    // Once the update is done, start the episode after the current one.
    @Override
    public final void onFinish(int rowsAffected) {
        // App's state is read when the update finishes, not when it was started.
        TingShuService service = this.navigator.service;
        String bookUrl = App.playBookData.getBookUrl();
        Checks.checkNotNull(bookUrl, "App.playBookData.bookUrl");
        ArrayList<EpisodeParcel> playList = App.playList;
        // currentEpisodeIndex() + 1 must be within the play list, or get throws.
        EpisodeParcel nextEpisode = playList.get(App.currentEpisodeIndex() + 1);
        Checks.checkNotNull(nextEpisode, "App.playList[App.currentEpisodeIndex() + 1]");
        String link = nextEpisode.getLink();
        Checks.checkNotNull(link, "App.playList[App.currentEpisodeIndex() + 1].link");
        service.playEpisode(bookUrl, link,
                true);
    }

    public PlayNextEpisodeCallback(EpisodeQueueNavigator navigator) {
        this.navigator = navigator;
    }
}
