/*
 * Wraps a byte array as a Glide resource. The array itself is returned from get, its length is
 * reported as the size, and recycle releases nothing.
 */
package ting.shu.reader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Resource implementation holding a byte array.
 */
public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] inputData) {
        // Null is rejected here, so get and getSize can use data without further checks.
        Preconditions.checkNotNull(inputData, "Argument must not be null");
        this.data = inputData;
    }

    @NonNull
    @Override
    public byte[] get() {
        return this.data;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    @Override
    public void recycle() {
        // Nothing to do
    }
}
