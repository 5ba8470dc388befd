/*
 * Declares a media period that is prepared with a callback from a start position, exposes its
 * track groups, binds selected tracks to sample streams, and reports, seeks and trims its buffered
 * and load positions.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

public interface MediaPeriod extends Entity {

    /**
     * Callback type taken by prepare; it redeclares accept from ItemCallback, typed to
     * MediaPeriod.
     */
    interface Callback2 extends ItemCallback<MediaPeriod> {

        void accept(MediaPeriod item);
    }

    void prepare(Callback2 callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    com.google.android.exoplayer2.source.TrackGroupArray getTrackGroups();

    long selectTracks(
            TrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs);

    long readDiscontinuity();

    long getBufferedPosition();

    long seekTo(long positionUs, SeekParameters seekParameters);

    long getNextLoadPosition();

    boolean continueLoading(long positionUs);

    long adjustSeekPosition(long positionUs);

    void discardBuffer(long positionUs);

    void discardBufferToKeyframe(long timeUs, boolean toKeyframe);
}
