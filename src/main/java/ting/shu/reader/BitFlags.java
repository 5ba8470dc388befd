/*
 * Keeps an int bit set that subclasses inherit; addFlags ORs bits in and each query checks that
 * all requested bits are present.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.C;

public abstract class BitFlags {

    public int flags;

    public final boolean isEndOfStream() {
        return hasFlags(C.BUFFER_FLAG_END_OF_STREAM);
    }

    public final boolean isDecodeOnly() {
        return hasFlags(C.BUFFER_FLAG_DECODE_ONLY);
    }

    public final boolean hasFlags(int flag) {
        // True only when every bit of flag is set: with flags 0b101, 0b100 passes but 0b110 fails.
        return (flags & flag) == flag;
    }

    public final void addFlags(int flag) {
        flags |= flag;
    }
}
