package ting.shu.reader;

import java.io.IOException;

/**
 * Source of samples read into caller-owned holders, with seeking and end-of-stream checks.
 */
public interface DataSource3 {

    int readBuffer(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, boolean requireFormat);

    boolean isEndOfStream();

    int seekTo(long timeUs);

    void close() throws IOException;
}
