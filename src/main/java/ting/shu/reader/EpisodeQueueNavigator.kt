/*
 * Media session navigator for the playback service. Instead of moving through the player's
 * timeline, it saves the current position through AppDataUtils.savePlayEpisode and lets the passed
 * callbacks choose and start the neighbouring episode. Only next and previous are advertised. The
 * session's media description comes from the tag set on the current media item.
 */
package ting.shu.reader

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * Next/previous for the session (screen, notification, headset, end of an episode): the position is
 * saved, then the play-list neighbour plays. The player holds one episode, so App.playList decides.
 */
class EpisodeQueueNavigator(mediaSession: MediaSessionCompat, @JvmField val service: TingShuService) :
    TimelineQueueNavigator(mediaSession) {
    /**
     * Reused for every lookup, so getMediaDescription allocates no window.
     */
    private val window = Timeline.Window()

    /**
     * A missing local configuration, or a tag of another type, falls back to an empty description
     * instead of failing.
     */
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
        player.currentTimeline.getWindow(windowIndex, window).mediaItem.localConfiguration?.tag as? MediaDescriptionCompat
            ?: MediaDescriptionCompat.Builder().build()

    /**
     * Only the two skip bits are set, so the session offers no jump to an arbitrary queue item.
     */
    override fun getSupportedQueueNavigatorActions(player: Player): Long =
        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS

    override fun onSkipToNext(player: Player) {
        // The last episode has no next one.
        if (App.currentEpisodeIndex() >= App.playList.size - 1) return
        // An index of -1, when the current url is not in playList, passes the end check above, so
        // the save still runs.
        AppDataUtils.savePlayEpisode(App.playBookData.bookUrl, App.playBookData.currentEpisodeUrl, position(player),
            PlayNextEpisodeCallback(this), PlayNextCallback(this))
    }

    override fun onSkipToPrevious(player: Player) {
        // Before the first episode the callbacks rewind instead.
        AppDataUtils.savePlayEpisode(App.playBookData.bookUrl, App.playBookData.currentEpisodeUrl, position(player),
            PreviousEpisodeCallback(this, player), PlayPreviousCallback(this, player))
    }

    // A finished episode starts from the beginning next time.
    private fun position(player: Player) = if (player.playbackState == Player.STATE_ENDED) 0L else player.currentPosition
}
