package ting.shu.reader;

import java.util.ArrayList;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.bean.EpisodeParcel;

/**
 * After a LitePal update or delete finishes, it steps playback back one episode. rowsAffected is
 * not read.
 */
public final class PreviousEpisodeCallback implements UpdateOrDeleteCallback {
    public final PlayerServiceHolder serviceHolder;
    public final Player player;

    public PreviousEpisodeCallback(PlayerServiceHolder playerServiceHolder, Player player) {
        this.serviceHolder = playerServiceHolder;
        this.player = player;
    }

    @Override
    public final void onFinish(int rowsAffected) {
        // Restart the first episode, otherwise play the previous one
        if (App.Companion.currentEpisodeIndex() < 1) {
            this.player.seekTo(0L);
        } else {
            TingShuService tingShuService = this.serviceHolder.service;
            String bookUrl = App.Companion.playBookData().getBookUrl();
            // Each step is null-checked, so a missing book URL or link fails with the named path
            // instead of a later error.
            Checks.checkNotNull((Object)bookUrl, "App.playBookData.bookUrl");
            ArrayList arrayList = App.Companion.playList();
            // The index is at least 1 in this branch, so index - 1 is never negative. playList
            // must still hold that entry.
            Object obj = arrayList.get(App.Companion.currentEpisodeIndex() - 1);
            Checks.checkNotNull((Object)obj, "App.playList[App.currentEpisodeIndex() - 1]");
            obj = ((EpisodeParcel)obj).getLink();
            Checks.checkNotNull((Object)obj, "App.playList[App.currentEpisodeIndex() - 1].link");
            TingShuService.playEpisode$default(tingShuService, bookUrl, (String)obj, false, 4);
        }
    }
}
