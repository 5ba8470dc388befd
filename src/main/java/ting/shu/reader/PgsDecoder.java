/*
 * Decodes one subtitle sample into bitmap cues: decode points the shared reader at the input,
 * inflates it when it begins with a zlib header, then walks it as a series of sections, each with
 * a one-byte type and a two-byte length. Palette, bitmap and identifier sections accumulate into a
 * single ObjectState, and a type 128 section turns that state into a Cue and clears it.
 * ObjectState is reset at the start of each decode and after each build, so no partial picture
 * carries over between samples.
 */
package ting.shu.reader;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Inflater;

/** Decodes PGS subtitle data. */
public final class PgsDecoder extends SubtitleDecoder {

    /**
     * Reader over the caller's input array, which each decode call assigns directly rather than
     * copying; after inflation it reads inflatedBuffer's array instead.
     */
    public final ByteReader buffer;
    public final ByteReader inflatedBuffer;
    /**
     * Created on the first compressed input and reused for later samples.
     */
    @Nullable public Inflater inflater;
    public final ObjectState objectState;

    public PgsDecoder() {
        super("PgsDecoder");
    buffer = new ByteReader();
    inflatedBuffer = new ByteReader();
    objectState = new ObjectState();
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        // The reader is rewound onto the caller's array, and only the first size bytes count as
        // input.
        buffer.data = data;
        buffer.limit = size;
        buffer.position = 0;
        maybeInflateData(buffer);
    objectState.reset();
        List<Cue> cues = new ArrayList<>();
            // Three bytes is the smallest section header, so a shorter tail is ignored.
            while (buffer.bytesLeft() >= 3) {
                Cue cue = readNextSection(buffer,  objectState);
                if (cue != null) {
                    cues.add(cue);
                }
            }
            return new ObListSource(Collections.unmodifiableList(cues));
    }

    @Nullable
    private static Cue readNextSection(ByteReader buffer,  ObjectState objectState) {
        int limit = buffer.limit;
        int sectionType = buffer.readUnsignedByte();
        int sectionLength = buffer.readUnsignedShort();

        // A section that claims more bytes than remain moves the reader to the end, which stops
        // the decode loop without a cue.
        int nextSectionPosition = buffer.position + sectionLength;
        @Nullable Cue cue = null;
        if (nextSectionPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        switch (sectionType) {
            case 20:
                objectState.parsePaletteSection(buffer, sectionLength);
                break;
            case 21:
                objectState.parseBitmapSection(buffer, sectionLength);
                break;
            case 22:
                objectState.parseIdentifierSection(buffer, sectionLength);
                break;
            case 128:
                cue = objectState.build();
                objectState.reset();
                break;
            default:
                // Do nothing.
                break;
        }

        // Seeking by the declared length rather than by what the parser consumed keeps the stream
        // aligned even when a parser returns early or the type is unknown.
        buffer.setPosition(nextSectionPosition);
        return cue;
    }

    private void maybeInflateData(ByteReader buffer) {
        // Compressed data starts with the zlib header byte 0x78.
        if (buffer.bytesLeft() > 0 && (buffer.data[buffer.position] & 0xff) == 0x78) {
            if (inflater == null) {
                inflater = new Inflater();
            }
            // If inflation fails, the original bytes are parsed as they are.
            if (ObjectUtils.inflate(buffer, inflatedBuffer, inflater)) {
                buffer.reset(inflatedBuffer.data, inflatedBuffer.limit);
            }
        }
    }

    /** Builds cues from parsed data. */
    public static final class ObjectState {

        /**
         * Holds the run-length encoded bitmap as it arrives across one or more bitmap sections;
         * build expects it filled exactly to its limit.
         */
        public final ByteReader buffer;
        /**
         * 256 ARGB entries indexed by the one-byte color index used in the bitmap data.
         */
        public final int[] palette;

        public int decodedWidth;
        public int decodedHeight;
        public int objectWidth;
        public int objectHeight;
        public int objectX;
        public int objectY;
        /**
         * Set by a parsed palette section, not by bitmap data; build returns null until it is
         * true.
         */
        public boolean bitmapSectionComplete;

        public ObjectState() {
            buffer = new ByteReader();
            palette = new int[256];
        }

        public void reset() {
            decodedWidth = 0;
            decodedHeight = 0;
            objectX = 0;
            objectY = 0;
            objectWidth = 0;
            objectHeight = 0;
            buffer.setLength(0);
            bitmapSectionComplete = false;
        }

        public void parseIdentifierSection(ByteReader buffer, int sectionLength) {
            // 19 bytes covers exactly what is read: two 2-byte sizes, 11 skipped bytes and two
            // 2-byte offsets.
            if (sectionLength < 19) {
                return;
            }
            decodedWidth = buffer.readUnsignedShort();
            decodedHeight = buffer.readUnsignedShort();
            // Skip fields that are not used.
            buffer.skipBytes(11);
            objectX = buffer.readUnsignedShort();
            objectY = buffer.readUnsignedShort();
        }

        public void parsePaletteSection(ByteReader buffer, int sectionLength) {
            // Valid lengths are a 2-byte header plus 5 bytes per entry, e.g. 12 passes and gives
            // entryCount 12 / 5 = 2.
            if (sectionLength % 5 != 2) {
                return;
            }

            // Skip the 2-byte header.
            buffer.skipBytes(2);

            // Indices not listed in this section become fully transparent black.
            Arrays.fill(palette, 0);
            int entryCount = sectionLength / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int a = buffer.readUnsignedByte();

                // Converts Y, Cr and Cb to RGB, clamps each channel to 0..255 and puts alpha in
                // the top byte; y = cr = cb = 128 with a = 255 gives 0xFF808080.
                int color =
                        ((a << 24)
                                | (ObjectUtils.clamp((int) (y + (1.402d * (cr - 128))), 0, 255) << 16)
                                | (ObjectUtils.clamp((int) ((y - (0.34414d * (cb - 128))) - (0.71414d * (cr - 128))), 0, 255)
                                << 8)
                                | (ObjectUtils.clamp((int) (y + (1.772d * (cb - 128))), 0, 255)));
                palette[index] = color;
            }
            bitmapSectionComplete = true;
        }

        public void parseBitmapSection(ByteReader buffer, int sectionLength) {
            if (sectionLength < 4) {
                return;
            }
            buffer.skipBytes(3); // Skip the 3-byte header.
            // The top bit of the flag byte marks the first section of a bitmap, which carries the
            // total length and the size; later sections only append data.
            boolean isFirstInSequence = (buffer.readUnsignedByte() & 0x80) != 0;
            sectionLength -= 4;
            if (isFirstInSequence) {
                if (sectionLength < 7) {
                    return;
                }
                int totalLength = buffer.readUnsignedInt24();
                // The total counts the 4 bytes of width and height, so the data area is
                // totalLength - 4; the check compares it with everything left in the input, not
                // only this section.
                if (totalLength < 4 || totalLength > buffer.bytesLeft()) {
                    return;
                }
                objectWidth = buffer.readUnsignedShort();
                objectHeight = buffer.readUnsignedShort();
                this.buffer.setLength(totalLength - 4);
                sectionLength -= 7;
            }
            int position = this.buffer.position;
            int limit = this.buffer.limit;
            if (position < limit && sectionLength > 0) {
                // Copies no more than the data area has room for, so surplus bytes are dropped and
                // the write position records how much has arrived.
                int bytesToRead = Math.min(sectionLength, limit - position);
                buffer.readBytes(this.buffer.data, position, bytesToRead);
                this.buffer.setPosition(position + bytesToRead);
            }
        }

        @Nullable
        public Cue build() {
            // Any missing size, empty or partly filled data, or absent palette yields no cue.
            if (decodedWidth == 0
                    || decodedHeight == 0
                    || objectWidth == 0
                    || objectHeight == 0
                    || buffer.limit == 0
                    || buffer.position != buffer.limit
                    || !bitmapSectionComplete) {
                return null;
            }
            // Multiplied as long so sizes such as 65535 x 65535 are rejected instead of
            // overflowing.
            long pixelCount = (long) objectWidth * objectHeight;
            if (pixelCount > Integer.MAX_VALUE) {
                return null;
            }
            buffer.setPosition(0);
            int[] argbBitmapPixels = new int[(int) pixelCount];
            int argbBitmapPixelIndex = 0;
            while (argbBitmapPixelIndex < argbBitmapPixels.length && buffer.bytesLeft() > 0) {
                // A nonzero byte is one pixel of that palette color; a zero byte introduces a run
                // described by the following switch byte.
                int colorIndex = buffer.readUnsignedByte();
                if (colorIndex != 0) {
                    argbBitmapPixels[argbBitmapPixelIndex++] = palette[colorIndex];
                } else {
                    if (buffer.bytesLeft() == 0) {
                        break;
                    }
                    int switchBits = buffer.readUnsignedByte();
                    // A zero switch byte writes no pixels; otherwise bit 0x40 makes the length 14
                    // bits using one more byte, and bit 0x80 means a palette index byte follows
                    // instead of color 0; e.g. 00 85 07 writes 5 pixels of palette[7], and 00 41
                    // 00 writes 256 pixels of 0.
                    if (switchBits != 0) {
                        int extraBytes = ((switchBits & 0x40) != 0 ? 1 : 0) + ((switchBits & 0x80) != 0 ? 1 : 0);
                        // Stops decoding if the extra bytes the flags call for are not there.
                        if (buffer.bytesLeft() < extraBytes) {
                            break;
                        }
                        int runLength =
                                (switchBits & 0x40) == 0
                                        ? (switchBits & 0x3F) : ((switchBits & 0x3F) << 8) | buffer.readUnsignedByte();

                        int color = (switchBits & 0x80) == 0 ? 0 : palette[buffer.readUnsignedByte()];
                        // Runs are clipped at the end of the array, and pixels never written stay
                        // 0.
                        int runEnd = Math.min(argbBitmapPixelIndex + runLength, argbBitmapPixels.length);
                        Arrays.fill(
                                argbBitmapPixels, argbBitmapPixelIndex, runEnd, color);
                        argbBitmapPixelIndex = runEnd;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(argbBitmapPixels, objectWidth, objectHeight, Bitmap.Config.ARGB_8888);

            // Offsets and sizes are passed as fractions of the decoded frame, e.g. objectX 960
            // over decodedWidth 1920 gives 0.5.
            return new Cue(
                    bitmap,
                    objectX / (float) decodedWidth,
                    0,
                    objectY / (float) decodedHeight,
                    0,
                    (float) objectWidth / decodedWidth,
                    (float) objectHeight / decodedHeight);
        }
    }
}
