package ting.shu.reader;

import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

public final class PlayFinishCallback implements SaveCallback {
    public final PlayerServiceHolder serviceHolder;
    public final Player player;

    @Override
    public final void onFinish(boolean success) {
        // Index 0 has no earlier play-list entry, so the episode rewinds instead. Otherwise the
        // entry at index minus one starts. The success flag is never read.
        if (App.state.currentEpisodeIndex() < 1) {
            player.seekTo(0);
        } else {
            TingShuService.playEpisode$default(serviceHolder.service,
                    App.state.playBookData().getBookUrl(),
                    App.state.playList().get(App.state.currentEpisodeIndex() - 1).getLink(),
                    false, 4);
        }
    }

    public PlayFinishCallback(PlayerServiceHolder serviceHolder, Player player) {
        this.serviceHolder = serviceHolder;
        this.player = player;
    }
}
