package ting.shu.reader;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * A clock of media playback: its position and playback parameters.
 */
public interface MediaClock {
    /**
     * Returns the current playback parameters.
     */
    PlaybackParameters getPlaybackParameters();

    /**
     * Applies the given playback parameters.
     */
    PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

    /**
     * Returns the current position in microseconds.
     */
    long getPositionUs();
}
