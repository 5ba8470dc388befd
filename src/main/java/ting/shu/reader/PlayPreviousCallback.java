/*
 * Runs once a save finishes, and either steps playback back one entry in App.playList or restarts
 * the current episode from its start.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.Player;

import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

public final class PlayPreviousCallback implements SaveCallback {
    public final EpisodeQueueNavigator navigator;
    public final Player player;

    @Override
    public final void onFinish(boolean success) {
        // Index 0 has no earlier play-list entry, so the episode rewinds instead. Otherwise the
        // entry at index minus one starts. The success flag is never read.
        if (App.currentEpisodeIndex() < 1) {
            player.seekTo(0);
        } else {
            // The earlier episode is started through the navigator's service with the playing
            // book's url, so App.playBookData and App.playList must both be set.
            navigator.service.playEpisode(
                    App.playBookData.getBookUrl(),
                    App.playList.get(App.currentEpisodeIndex() - 1).getLink(),
                    true);
        }
    }

    public PlayPreviousCallback(EpisodeQueueNavigator navigator, Player player) {
        this.navigator = navigator;
        this.player = player;
    }
}
