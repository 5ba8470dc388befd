/*
 * Serves an in-memory ByteBuffer to Android media APIs as a MediaDataSource. The buffer's limit is
 * reported as the size, and reads copy bytes out from any requested offset.
 */
package ting.shu.reader;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferMediaSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaSource(ByteBuffer buffer1) {
        buffer = buffer1;
    }

    @Override
    public void close() {
        // intentionally empty
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public int readAt(long position, byte[] target, int targetOffset, int requestedLength) {
        if (position >= buffer.limit()) {
            return -1;
        }

        ((Buffer) buffer).position((int) position);

        // Each read moves the shared buffer's position. For example, with limit 100, a read at
        // position 90 asking for 20 bytes copies 10; a read at or past the limit returns -1.
        int readable = Math.min(requestedLength, buffer.remaining());
        buffer.get(target, targetOffset, readable);
        return readable;
    }
}
