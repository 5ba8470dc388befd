/*
 * Builds the media-style notification for a session token from whatever metadata and playback
 * state the session holds at the moment of the call. Each call makes a fresh controller and a
 * fresh notification, so the caller must rebuild and repost it whenever the state changes for the
 * play/pause button to flip. The previous, play/pause and next buttons send media-button intents
 * through MediaButtonReceiver, while close sends a broadcast with CloseReceiver's action to this
 * app's own package.
 */
package ting.shu.reader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

/** The playback notification: the episode, and previous, play/pause, next and close buttons. */
class NotificationBuilder(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getNotification(token: MediaSessionCompat.Token): Notification {
        // Channels exist only from API 26 on, and the lookup makes creation happen once; later
        // calls reuse the existing channel.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "播放", NotificationManager.IMPORTANCE_LOW))
        }
        val controller = MediaControllerCompat(context, token)
        val description = controller.metadata?.description
        // A missing playback state counts as not playing, so the middle button then offers play.
        val playing = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        val close = PendingIntent.getBroadcast(context, 0,
            Intent(CloseReceiver.ACTION).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE)
        // Action order matters: the compact view shows indices 0, 1 and 2, that is previous,
        // play/pause and next, so close appears only in the expanded view. setOnlyAlertOnce keeps
        // reposts of the same notification silent.
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setLargeIcon(description?.iconBitmap)
            .setContentIntent(controller.sessionActivity)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .addAction(R.drawable.ic_previous, "上一集", button(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(if (playing) R.drawable.ic_pause else R.drawable.ic_play, if (playing) "暂停" else "播放",
                button(if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY))
            .addAction(R.drawable.ic_next, "下一集", button(PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .addAction(R.drawable.ic_close, "关闭", close)
            .setStyle(MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
            .build()
    }

    private fun button(action: Long) = MediaButtonReceiver.buildMediaButtonPendingIntent(context, action)

    companion object {
        // The channel id used both when creating the channel and when building; changing it leaves
        // any channel made under the old id unused.
        const val CHANNEL = "playback"
    }
}
