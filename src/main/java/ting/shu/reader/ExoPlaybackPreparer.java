package ting.shu.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.data.sql.PlayEpisodeData;

/**
 * Advertises only play-from-URI, so every other prepare callback here is left empty.
 */
public final class ExoPlaybackPreparer implements MediaSessionConnector.PlaybackPreparer {



    @NotNull
    public final DataSource2.Factory dataSourceFactory;
    @NotNull
    public final ExoPlayer exoPlayer;

    @Override
    public long getSupportedPrepareActions() {
        // PlaybackStateCompat.ACTION_PLAY_FROM_URI
        return 8192L;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onPrepareFromMediaId(@Nullable String mediaId, @Nullable Bundle extras) {
    }

    @Override
    public void onPrepareFromUri(@Nullable Uri uri, @Nullable Bundle extras) {
        // A null URI is ignored, and no state event is posted.
        if (uri == null) return;
        // Playback state 0 is broadcast before the new source is built.
        RxBus.INSTANCE.post(new PlaybackState(0));
        String episodeName = App.Companion.getPlayBook().getCurrentEpisodeName() + " - " + App.Companion.getPlayBook().getTitle();
        MediaMetadataCompat metadata = (new MediaMetadataCompat.Builder())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episodeName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, App.Companion.getPlayBook().getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episodeName)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, App.Companion.getPlayBook().getArtist())
                .putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
                .build();
        // Album art is attached only when the preference is on. Without a cached bitmap, the
        // default drawable is decoded again on each prepare.
        if (AppDataUtils.getPreferenceBoolean("show_album_art", false)) {
            Bitmap bitmap = App.defaultBitmap != null ? App.defaultBitmap : BitmapFactory.decodeResource(App.Companion.getAppContext().getResources(), R.drawable.default_album);
            metadata = (new MediaMetadataCompat.Builder(metadata)).putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap).build();
        }

        MediaSourceFactoryConfig sourceFactoryConfig = new MediaSourceFactoryConfig();
        ExtractorHolder extractorHolder = new ExtractorHolder();

        // Carry the full metadata bundle along with the media description
        MediaDescriptionCompat description = metadata.getDescription();
        // The extras can be null. In that case the metadata bundle is not carried along with the
        // description.
        Bundle descriptionExtras = description.getExtras();
        if (descriptionExtras != null) {
            descriptionExtras.putAll(metadata.getBundle());
        }
        Preconditions.checkState(true);
        // This parses the same string as uri.toString() above, so it names the same media.
        Uri mediaUri = Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        AudioBookProgressiveMediaSource progressiveMediaSource = new AudioBookProgressiveMediaSource(mediaUri, dataSourceFactory, sourceFactoryConfig, extractorHolder, null, 1048576, description);
        exoPlayer.prepare(progressiveMediaSource);

        // The saved position is applied after prepare() returns, once the async lookup finishes.
        // So playback can start at 0 before the seek lands.
        FindCallback findCallback = new FindCallback() {
            @Override
            public void onFinish(Object o) {
                PlayEpisodeData playEpisodeData = (PlayEpisodeData) o;
                if (playEpisodeData != null) {
                    long episodePosition = playEpisodeData.getEpisodePosition();

                    // Only a positive stored position triggers a seek. Zero or missing rows leave
                    // playback at the start.
                    if (episodePosition > 0) {
                        exoPlayer.seekTo(episodePosition);
                    }
                }
            }
        };
        // This matches on the current episode URL and uses only the first row found.
        LitePal.where("episodeUrl = ?", App.Companion.getPlayBook().getCurrentEpisodeUrl()).findFirstAsync(PlayEpisodeData.class).listen(findCallback);
    }

    @Override
    public void onPrepareFromSearch(@Nullable String query, @Nullable Bundle extras) {
    }

    @Override
    public boolean onCommand(@Nullable Player player, @Nullable ControlDispatcher controlDispatcher, @Nullable String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
        return false;
    }

    public ExoPlaybackPreparer(@NotNull ExoPlayer exoPlayer, @NotNull DataSource2.Factory dataSourceFactory) {
        super();
        this.exoPlayer = exoPlayer;
        this.dataSourceFactory = dataSourceFactory;
    }


}
