package ting.shu.reader;

import java.io.IOException;

/**
 * Reads bytes already buffered by upstream without consuming them. It stays valid only while
 * upstream's head segment and position are unchanged.
 */
public final class PeekSource implements Source {
    public final BufferedSource upstream;
    public final Buffer2 buffer;

    /**
     * Segment expected at the head of the upstream buffer.
     */
    public Segment peekSegment;

    /**
     * Position expected in {@link #peekSegment}.
     */
    public int peekPos;

    /**
     * Number of bytes peeked so far.
     */
    public long bytesRead;

    public boolean closed;

    public PeekSource(BufferedSource upstream) {
        this.upstream = upstream;
        this.buffer = upstream.buffer();
        this.peekSegment = buffer.head;
        this.peekPos = peekSegment != null ? peekSegment.pos : -1;
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        if (closed) throw new IllegalStateException("closed");

        // The peek is invalid once the upstream source has consumed the peeked bytes directly.
        if ((peekSegment != null)
                && (peekSegment != buffer.head || peekPos != buffer.head.pos)) {
            throw new IllegalStateException("Peek source is invalid because upstream source was used");
        }

        // Peeked bytes stay in the buffer, so the request counts them too. For example, after
        // peeking 10 bytes, a read of 5 asks for 15.
        upstream.request(bytesRead + byteCount);

        // The buffer may have been empty at construction, so the start position is captured once
        // data arrives.
        if (peekSegment == null && buffer.head != null) {
            peekSegment = buffer.head;
            peekPos = buffer.head.pos;
        }

        long bytesToPeek = Math.min(byteCount, buffer.size - bytesRead);
        // Nothing is buffered past the bytes already peeked, so this is end of stream.
        if (bytesToPeek <= 0) return -1;

        buffer.copyTo(sink, bytesRead, bytesToPeek);
        bytesRead += bytesToPeek;
        return bytesToPeek;
    }

    @Override
    public Timeout timeout() {
        return upstream.timeout();
    }
}
