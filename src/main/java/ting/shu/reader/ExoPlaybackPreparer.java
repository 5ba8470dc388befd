/*
 * Prepares the ExoPlayer when the media session asks to play a URI, the only prepare action it
 * reports. It posts a playback event, builds session metadata from the app-wide current book,
 * wraps the URI in a progressive media source tagged with the metadata's description, then
 * prepares and optionally starts the player. After that it looks up the saved position of the
 * current episode asynchronously and seeks there if one is found. The other prepare and command
 * callbacks do nothing.
 */
package ting.shu.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.data.sql.PlayEpisodeData;

public final class ExoPlaybackPreparer implements MediaSessionConnector.PlaybackPreparer {



    @NotNull
    public final DataSource.Factory dataSourceFactory;
    @NotNull
    public final ExoPlayer exoPlayer;

    @Override
    public long getSupportedPrepareActions() {
        // Only ACTION_PLAY_FROM_URI is reported, so of the prepare callbacks only onPrepareFromUri
        // does any work.
        return PlaybackStateCompat.ACTION_PLAY_FROM_URI;
    }

    @Override
    public void onPrepare(boolean playWhenReady) {
    }

    @Override
    public void onPrepareFromMediaId(@Nullable String mediaId, boolean playWhenReady, @Nullable Bundle extras) {
    }

    @Override
    public void onPrepareFromUri(@Nullable Uri uri, boolean playWhenReady, @Nullable Bundle extras) {
        // A null URI returns before anything is posted or prepared.
        if (uri == null) return;
        RxBus.INSTANCE.post(new PlaybackEvent(0));
        // Built as "episode name - book title" and used for both the title and the display title.
        String episodeName = App.playBookData.getCurrentEpisodeName() + " - " + App.playBookData.getTitle();
        MediaMetadataCompat metadata = (new MediaMetadataCompat.Builder())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episodeName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, App.playBookData.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episodeName)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, App.playBookData.getArtist())
                .putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
                .build();
        // Album art is added only when the preference is on; it defaults to off.
        if (AppDataUtils.getPreferenceBoolean("show_album_art", false)) {
            // Uses the cached default bitmap when present, otherwise decodes the default album
            // drawable.
            Bitmap bitmap = App.defaultBitmap != null ? App.defaultBitmap : BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.default_album);
            // The builder is seeded with the existing metadata, so only the art key is added.
            metadata = (new MediaMetadataCompat.Builder(metadata)).putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap).build();
        }

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

        // Carry the full metadata bundle along with the media description
        MediaDescriptionCompat description = metadata.getDescription();
        // When the description has an extras bundle, every metadata key is copied into it, so the
        // description used as the media item's tag carries the full metadata.
        Bundle descriptionExtras = description.getExtras();
        if (descriptionExtras != null) {
            descriptionExtras.putAll(metadata.getBundle());
        }
        Assertions.checkState(true);
        // Reads back the value stored from uri.toString() above.
        Uri mediaUri = Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        // The loader rechecks whether to keep loading after every 1048576 bytes (1 MiB).
        ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(new MediaItem.Builder().setUri(mediaUri).setTag(description).build());
        exoPlayer.prepare(progressiveMediaSource);
        // Playback starts once ready only when the session asked for it.
        exoPlayer.setPlayWhenReady(playWhenReady);

        // Runs when the asynchronous query completes, which can be after prepare has already
        // begun.
        FindCallback findCallback = new FindCallback() {
            @Override
            public void onFinish(Object o) {
                PlayEpisodeData playEpisodeData = (PlayEpisodeData) o;
                if (playEpisodeData != null) {
                    long episodePosition = playEpisodeData.getEpisodePosition();

                    // A stored position of 0 or less means no seek, so playback starts at the
                    // beginning.
                    if (episodePosition > 0) {
                        exoPlayer.seekTo(episodePosition);
                    }
                }
            }
        };
        // The saved position is looked up by the current episode's URL.
        LitePal.where("episodeUrl = ?", App.playBookData.getCurrentEpisodeUrl()).findFirstAsync(PlayEpisodeData.class).listen(findCallback);
    }

    @Override
    public void onPrepareFromSearch(@Nullable String query, boolean playWhenReady, @Nullable Bundle extras) {
    }

    @Override
    public boolean onCommand(@Nullable Player player, @Nullable String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
        // Returning false reports every custom command as not handled.
        return false;
    }

    public ExoPlaybackPreparer(@NotNull ExoPlayer exoPlayer, @NotNull DataSource.Factory dataSourceFactory) {
        super();
        this.exoPlayer = exoPlayer;
        this.dataSourceFactory = dataSourceFactory;
    }


}
