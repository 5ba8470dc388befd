package ting.shu.reader;

public abstract class BitFlags {

    public int flags;

    public final boolean isBitFourSet() {
        return hasFlags(0b00000100);
    }

    public final boolean isSignBitSet() {
        return hasFlags(0x80000000);
    }

    /**
     * True only if every bit of flag is set; flag 0 always passes.
     */
    public final boolean hasFlags(int flag) {
        return (flags & flag) == flag;
    }

    public final void addFlags(int flag) {
        flags |= flag;
    }
}
