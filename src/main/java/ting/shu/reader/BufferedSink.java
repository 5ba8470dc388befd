package ting.shu.reader;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

/**
 * A {@link Sink} with an internal buffer and convenience write methods.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    /** Returns this sink's internal buffer. */
    Buffer buffer();

    /**
     * Each write returns this sink so calls can be chained.
     */
    BufferedSink write(byte[] source) throws IOException;
    /**
     * Writes byteCount bytes of source starting at offset.
     */
    BufferedSink write(byte[]  source, int offset, int byteCount) throws IOException;
    BufferedSink write(ByteString byteString) throws IOException;

    /** Removes all bytes from {@code source} and appends them to this sink. */
    long writeAll(Source source) throws IOException;

    /**
     * Writes a byte to this sink.
     */
    BufferedSink writeByte(int b) throws IOException;

    /**
     * Encodes {@code string} in UTF-8 and writes it to this sink.
     */
    BufferedSink writeUtf8(String string) throws IOException;

    /**
     * Writes a big-endian short to this sink.
     */
    BufferedSink writeShort(int s) throws IOException;

    /**
     * Writes big-endian int to this sink.
     */
    BufferedSink writeInt(int i) throws IOException;

    /**
     * Writes the ASCII decimal string for {@code v} to this sink.
     */
    BufferedSink writeDecimalLong(long v) throws IOException;

    /** Writes the hex string that when decoded equals {@code v} to this sink. */
    BufferedSink writeHexadecimalLong(long v) throws IOException;

    /** Writes any buffered bytes to the underlying sink. */
    @Override
    void flush() throws IOException;

    /**
     * Writes only complete segments to the underlying sink. A partly filled segment stays
     * buffered.
     */
    BufferedSink emitCompleteSegments() throws IOException;

    /**
     * Writes all buffered bytes to the underlying sink. Unlike flush, it does not flush that sink.
     */
    BufferedSink emit() throws IOException;
}
