/*
 * Reads single bits, fixed-width fields and unsigned or signed Exp-Golomb codes from a byte range.
 * It steps over emulation prevention bytes, which are a 0x03 that follows two zero bytes. The
 * cursor is bytePos plus bitPos (0–7, counted from the most significant bit). Every move ends in
 * checkRange, which throws IllegalArgumentException once the cursor passes byteLimit; resting
 * exactly at byteLimit with bitPos 0 is allowed. hasMoreRbspData restores the cursor after looking
 * ahead, and canSkipTo only computes a position.
 */
package ting.shu.reader;

import com.google.common.base.Preconditions;

/**
 * Wraps a byte array, providing a set of methods for parsing individual bits from the array.
 */
public final class BitReader {
    public byte[] data;
    public int bytePos;
    public int byteLimit;
    /**
     * Index of the next bit inside data[bytePos], where 0 is the most significant bit.
     */
    public int bitPos;

    public BitReader(byte[] data, int offset, int limit) {
        this.data = data;
        this.bytePos = offset;
        this.byteLimit = limit;
        this.bitPos = 0;
        checkRange();
    }

    /**
     * Example: from bytePos 0 and bitPos 5, skipping 12 bits gives numBytes 1 and bitPos 9, which
     * then becomes bytePos 2 and bitPos 1.
     */
    public void skipBits(int n) {
        int oldBytePos = bytePos;
        int numBytes = n / 8;
        bytePos += numBytes;
        bitPos += n - numBytes * 8;
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        // Account for emulation prevention bytes (0x00 0x00 0x03) passed over.
        for (int i = oldBytePos + 1; i <= bytePos; i++) {
            if (isEscapeAt(i)) {
                // Skip the emulation prevention byte.
                bytePos++;
                // The two bytes after an escape cannot be escapes themselves because data[i] is 3,
                // not 0, so the scan resumes three bytes on.
                i += 2;
            }
        }
        checkRange();
    }

    public void alignToByte() {
        // Advances the cursor by exactly one bit; crossing a byte boundary also steps over an
        // escape byte.
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            // Same as bytePos++, take into account emulation prevention byte
            bytePos += isEscapeAt(bytePos + 1) ? 2 : 1;
        }
        checkRange();
    }

    public int readSE() {
        int value = readUE();
        // Maps code numbers to signed values: 0→0, 1→1, 2→-1, 3→2, 4→-2.
        return (value % 2 == 0 ? -1 : 1) * ((value + 1) / 2);
    }

    public final int readUE() {
        int leadingZeros = 0;
        // Example: bits 00101 give leadingZeros 2, so codeNum is 3 plus readBits(2) = 1, which
        // makes 4.
        while (!readBit()) {
            leadingZeros++;
        }
        int codeNum = (1 << leadingZeros) - 1;
        if (leadingZeros > 0) {
            codeNum += readBits(leadingZeros);
        }
        return codeNum;
    }

    public int readBits(int numBits) {
        bitPos += numBits;
        int result = 0;
        // bitPos is advanced first, and each whole byte crossed is shifted in from the left. The
        // loop stops at 8 rather than 7, so a field ending on a byte boundary is finished by the
        // line after the loop. Example: bitPos 6 reading 4 bits gives bitPos 10, then 2 after one
        // pass, taking 2 low bits of this byte and the top 2 bits of the next.
        while (bitPos > 8) {
            bitPos -= 8;
            result |= (data[bytePos] & 0xFF) << bitPos;
            // Same as bytePos++, take into account emulation prevention byte
            bytePos += isEscapeAt(bytePos + 1) ? 2 : 1;
        }
        result |= (data[bytePos] & 0xFF) >> (8 - bitPos);
        // Keeps only the low numBits bits, which drops the higher bits of the first byte that were
        // shifted in.
        result &= 0xFFFFFFFF >>> (32 - numBits);
        if (bitPos == 8) {
            bitPos = 0;
            // Same as bytePos++, take into account emulation prevention byte
            bytePos += isEscapeAt(bytePos + 1) ? 2 : 1;
        }
        checkRange();
        return result;
    }

    public boolean readBit() {
        boolean returnValue = (data[bytePos] & (0x80 >> bitPos)) != 0;
        alignToByte();
        return returnValue;
    }

    public boolean hasMoreRbspData() {
        int tempBytePos = bytePos;
        int tempBitPos = bitPos;
        int numZeroBits = 0;
        // Counts zero bits up to the next 1. Data remains only if a code with that prefix, 2 ×
        // zeros + 1 bits long, still fits before byteLimit. The cursor is restored afterwards.
        while (bytePos < byteLimit && !readBit()) {
            numZeroBits++;
        }
        boolean endOfSliceData = bytePos == byteLimit;
        bytePos = tempBytePos;
        bitPos = tempBitPos;
        return !endOfSliceData && canSkipTo(numZeroBits * 2 + 1);
    }

    public boolean canSkipTo(int n) {
        int lastIndex = bytePos + n / 8;
        int lastBitPos = bitPos + n - (n / 8) * 8;
        if (lastBitPos > 7) {
            lastIndex++;
            lastBitPos -= 8;
        }
        // Each emulation prevention byte on the way moves the end one byte further.
        for (int i = bytePos + 1; i <= lastIndex && lastIndex < byteLimit; i++) {
            if (isEscapeAt(i)) {
                lastIndex++;
                i += 2;
            }
        }
        // Ending exactly at byteLimit is allowed only on bit 0. Example: byteLimit 10, bytePos 9
        // and bitPos 0 give true for n = 8 but false for n = 9.
        return !(lastIndex >= byteLimit && (lastIndex != byteLimit || lastBitPos != 0));
    }

    public final boolean isEscapeAt(int index) {
        // Needs at least two earlier bytes and an index inside the limit.
        return 2 <= index && index < byteLimit &&
                data[index] == 3 && data[index - 2] == 0 && data[index - 1] == 0;
    }

    public final void checkRange() {
        Preconditions.checkArgument(bytePos >= 0 && (bytePos < byteLimit || (bytePos == byteLimit && bitPos == 0)));
    }
}
