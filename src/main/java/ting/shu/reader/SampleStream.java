/*
 * Lets a reader pull samples into a caller's format holder and input buffer, seek by microseconds,
 * test for the end and close the stream; readBuffer and seekTo return int codes.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.io.IOException;

/**
 * Source of samples read into caller-owned holders, with seeking and end-of-stream checks.
 */
public interface SampleStream {

    int readBuffer(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, boolean requireFormat);

    boolean isEndOfStream();

    int seekTo(long timeUs);

    void close() throws IOException;
}
