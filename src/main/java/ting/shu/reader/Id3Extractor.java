/*
 * Detects and reads an audio stream: sniff skips leading ID3 tags and accepts the input only after
 * four consecutive sync frames, init registers one track with an unseekable seek map, and read
 * feeds fixed-size chunks into a TagBuffer. The seenFirstChunk flag stamps the buffer's start time
 * once, and seek clears it and resets the buffer, so the next read stamps it again.
 */
package ting.shu.reader;

import java.io.IOException;

/**
 * An {@link Extractor} for AC-3 streams. Leading ID3 tags are skipped while sniffing.
 */
public final class Id3Extractor implements Extractor {

    public final long timeUs;
    public final ByteReader scratch;
    public final TagBuffer tagBuffer;

    public boolean seenFirstChunk;


    public Id3Extractor() {
        timeUs = 0L;
        tagBuffer = new TagBuffer(null);
        scratch = new ByteReader(2786);
    }

    public static final int ID3_TAG = ObjectUtils.getIntegerCodeForString("ID3");


    @Override
    public boolean sniff(final ExtractorInput input) throws IOException, InterruptedException {
        final ByteReader scratch = new ByteReader(10);
        // Skip any leading ID3 tags.
        int startPosition = 0;
        // Each pass peeks a 10-byte header; a tag of size 100 adds 110 to startPosition, and only
        // the body is skipped because the header was already peeked.
        while (true) {
            input.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != ID3_TAG) {
                break;
            }
            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            startPosition += tagLength + 10;
            input.advancePeekPosition(tagLength, false);
        }
        // Rewinds the peek, then moves it to just past the skipped tags.
        input.peekBufferPosition = 0;
        input.advancePeekPosition(startPosition, false);

        // Look for four consecutive sync frames within 8192 bytes of the start position.
        int headerPosition = startPosition;
        int validFrameCount = 0;
        while (true) {
            input.peekFully(scratch.data, 0, 6, false);
            scratch.setPosition(0);
            if (scratch.readUnsignedShort() != 0x0B77) {
                validFrameCount = 0;
                input.peekBufferPosition = 0;
                // On a mismatch the count restarts and the peek is rewound and moved one byte
                // further on; the search gives up after 8192 positions.
                headerPosition++;
                if (headerPosition - startPosition >= 8192) {
                    return false;
                }
                input.advancePeekPosition(headerPosition, false);
            } else {
                if (++validFrameCount >= 4) {
                    return true;
                }
                byte[] header = scratch.data;
                int frameSize;
                if (header.length < 6) {
                    frameSize = -1;
                } else if ((header[5] & 0xff) >> 3 == 16) {
                    // Eleven bits across header[2] and header[3] give the size in two-byte units,
                    // minus one: bits 1 and 0x7F give (256 + 127 + 1) * 2 = 768 bytes.
                    frameSize = (((header[2] & 7) << 8 | header[3] & 0xff) + 1) * 2;
                } else {
                    frameSize = Ac3FrameSizes.getSyncFrameSize((header[4] & 0xc0) >> 6, header[4] & 0x3f);
                }
                if (frameSize == -1) {
                    return false;
                }
                // Six bytes were already peeked, so this lands on the start of the next frame.
                input.advancePeekPosition(frameSize - 6, false);
            }
        }
    }


    @Override
    public void init(final ExtractorOutput output) {
        PayloadReader.TrackSpec trackSpec = new PayloadReader.TrackSpec(Integer.MIN_VALUE, 0, 1);
        tagBuffer.init(output, trackSpec);
        output.endTracks();
        output.seekMap(new SeekMap.Unseekable(-9223372036854775807L, 0L));
    }

    @Override
    public int read(final ExtractorInput input, final PositionHolder seekPosition) throws IOException, InterruptedException {
        final int bytesRead = input.read(scratch.data, 0, 2786);
        if(bytesRead == -1) {
            return -1; }
        scratch.setPosition(0);
        // The limit stops consume from reading stale bytes left behind after a short read.
        scratch.setLimit(bytesRead);
        if(!seenFirstChunk) {
            tagBuffer.timeUs = timeUs;
            seenFirstChunk = true;
        }
        tagBuffer.consume(scratch);
        return 0;
    }

    @Override
    public void seek(final long position, final long timeUs) {
        seenFirstChunk = false;
        tagBuffer.reset();
    }

    @Override
    public void release() { }
}
