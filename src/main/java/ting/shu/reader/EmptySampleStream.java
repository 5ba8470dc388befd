package ting.shu.reader;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.io.IOException;

/**
 * An empty {@link SampleStream}.
 */
public final class EmptySampleStream implements SampleStream {

  @Override
  public boolean isEndOfStream() {
    // Always at the end, so readers never wait for data.
    return true;
  }

  @Override
  public void close() throws IOException {
    // Do nothing.
  }

  @Override
  public int readBuffer(final FormatHolder formatHolder, final DecoderInputBuffer buffer, final boolean formatRequired) {
    // Every read sets flag 4 on the buffer and returns -4, whatever the arguments.
    buffer.setFlags(4);
    return -4;
  }

  @Override
  public int seekTo(final long positionUs) {
    // Nothing to seek in; returns 0 for any position.
    return 0;
  }

}
