package ting.shu.reader;

/**
 * Controls the current playback item.
 */
public interface PlaybackController {
    /**
     * Returns the current playback item.
     */
    PlaybackItem getSnapshot();

    /**
     * Applies the given playback item.
     */
    PlaybackItem adjust(PlaybackItem item);

    /**
     * Returns the current offset.
     */
    long getOffset();
}
