/*
 * When a save finishes, starts the episode after the current one in App.playList. It plays it for
 * the book in App.playBookData through the navigator's service.
 */
package ting.shu.reader;

import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

public final class PlayNextCallback implements SaveCallback {
    public final EpisodeQueueNavigator navigator;

    @Override
    public final void onFinish(boolean success) {
        TingShuService service = navigator.service;
        String bookUrl = App.playBookData.getBookUrl();
        Checks.checkNotNull(bookUrl, "App.playBookData.bookUrl");
        EpisodeParcel next = App.playList.get(App.currentEpisodeIndex() + 1);
        Checks.checkNotNull(next, "App.playList[App.currentEpisodeIndex() + 1]");
        String link = next.getLink();
        Checks.checkNotNull(link, "App.playList[App.currentEpisodeIndex() + 1].link");
        service.playEpisode(bookUrl, link, true);
    }

    public PlayNextCallback(EpisodeQueueNavigator navigator) {
        this.navigator = navigator;
    }

}
