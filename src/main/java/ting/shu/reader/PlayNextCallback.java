package ting.shu.reader;

import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

/**
 * Runs when the save finishes, whether or not it succeeded, and plays the entry after the current
 * index.
 */
public final class PlayNextCallback implements SaveCallback {
    public final EpisodeQueueNavigator owner;

    @Override
    public final void onFinish(boolean success) {
        TingShuService service = owner.service;
        String str = App.playBookData.getBookUrl();
        Checks.checkNotNull(str, "App.playBookData.bookUrl");
        // Assumes a next entry exists in the play list.
        EpisodeParcel next = App.playList.get(App.currentEpisodeIndex() + 1);
        Checks.checkNotNull(next, "App.playList[App.currentEpisodeIndex() + 1]");
        String str2 = next.getLink();
        Checks.checkNotNull(str2, "App.playList[App.currentEpisodeIndex() + 1].link");
        service.playEpisode(str, str2, true);
    }

    public PlayNextCallback(EpisodeQueueNavigator fc) {
        owner = fc;
    }

}
