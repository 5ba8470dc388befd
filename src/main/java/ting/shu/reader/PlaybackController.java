package ting.shu.reader;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Controls the current playback item.
 */
public interface PlaybackController {
    /**
     * Returns the current playback item.
     */
    PlaybackParameters getSnapshot();

    /**
     * Applies the given playback item.
     */
    PlaybackParameters adjust(PlaybackParameters item);

    /**
     * Returns the current offset.
     */
    long getOffset();
}
