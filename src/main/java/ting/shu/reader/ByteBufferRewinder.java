/*
 * Lets Glide reread a ByteBuffer from its start. The nested Factory wraps ByteBuffer data in a
 * rewinder, and each rewindAndGet sets the buffer's position back to zero before returning that
 * same buffer.
 */
package ting.shu.reader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Rewinds ByteBuffers to the first byte for reading.
 */
public class ByteBufferRewinder implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public Object rewindAndGet() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    public static class Factory implements DataRewinder.Factory {
        @NonNull
        @Override
        public DataRewinder build(Object data) {
            // The data is cast without a check; getDataClass declares ByteBuffer as the only type
            // this factory handles.
            return new ByteBufferRewinder((ByteBuffer) data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
