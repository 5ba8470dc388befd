package ting.shu.reader;

import com.google.android.exoplayer2.C;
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
    // Every read marks the buffer as the end of the stream and reports it read, whatever the arguments.
    buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
    return C.RESULT_BUFFER_READ;
  }

  @Override
  public int seekTo(final long positionUs) {
    // Nothing to seek in; returns 0 for any position.
    return 0;
  }

}
