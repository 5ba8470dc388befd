package ting.shu.reader;

/**
 * Represents a chunk of data.
 */
public final class DataChunk {

    public final byte[] data;
    public final int length;

    /**
     * @param data A data array.
     * @param length The length of the data.
     */
    public DataChunk(byte[] data, int length) {
        // Keeps the caller's array itself, so later changes to it show through.
        this.data = data;
        this.length = length;
    }
}
