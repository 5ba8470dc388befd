/*
 * Holds reusable working fields, and ensureCapacity grows the byte buffer only on demand while
 * marking the state ready.
 */
package ting.shu.reader;

public final class ScratchState {
    public int capacity;
    public boolean initialized;
    public boolean position;
    public ByteReader buffer;

    public long offset;
    public Node node;
    public ImmutableRect reset;
    public int index;

    public boolean[] flags;
    public boolean[] marks;
    public long[] timestamps;

    public long startTime;
    public long endTime;
    public long elapsed;
    public int[] starts;
    public int[] ends;
    public int[] ints;
    public long[] ids;
    public int size;

    /**
     * Afterwards, capacity equals the requested count, which may be below the buffer's actual
     * length.
     */
    public void ensureCapacity(int capacity) {
        // Allocate the buffer
        if (this.buffer == null || this.buffer.length < capacity) {
            // Reached only for a missing or shorter buffer; a buffer of length 64 asked for 32 is
            // kept, contents untouched.
            this.buffer = new ByteReader(capacity);
        }

        // Record the requested capacity and raise both flags
        this.capacity = capacity;
        this.initialized = true;
        this.position = true;
    }
}
