package ting.shu.reader;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {

    /** The NAL units of the record, each preceded by a start code, in one buffer; null if there are none. */
    public final @Nullable List<byte[]> parameterSets;
    /** The record's lengthSizeMinusOne value plus one. */
    public final int nalLengthSize;

    public HevcConfig(@Nullable List<byte[]> parameterSets, int nalLengthSize) {
        this.parameterSets = parameterSets;
        this.nalLengthSize = nalLengthSize;
    }

    /**
     * @param data A {@link ByteReader}, positioned to the start of the HEVCDecoderConfigurationRecord.
     * @throws ParserException If the data ends before the record is complete.
     */
    public static HevcConfig parse(ParsableByteArray data) throws ParserException {
        try {
            // Skip the fixed-size header fields.
            data.skipBytes(21);
            // Only the low two bits count, so a value of 3 gives a nalLengthSize of 4.
            int lengthSizeMinusOne = data.readUnsignedByte() & 0x03; // 2 bits

            // Calculate the combined size of all NAL units.
            int numberOfArrays = data.readUnsignedByte();
            int csdLength = 0;
            // Saved so the second pass can read the arrays again to copy them.
            int initialPosition = data.getPosition();
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1); // Skip the array header byte
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Two units of 10 and 20 bytes give 4+10+4+20 = 38.
                    csdLength += 4 + nalUnitLength; // Start code and NAL unit.
                    data.skipBytes(nalUnitLength);
                }
            }

            // Concatenate the codec-specific data into a single buffer.
            data.setPosition(initialPosition);
            byte[] buffer = new byte[csdLength];
            int bufferPosition = 0;
            // Must read the fields in the same order as the first pass so the buffer fills exactly
            // to csdLength.
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1); // Skip the array header byte
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    System.arraycopy(
                            NalUnitUtil.NAL_START_CODE, 0, buffer, bufferPosition, NalUnitUtil.NAL_START_CODE.length);
                    bufferPosition += NalUnitUtil.NAL_START_CODE.length;
                    System.arraycopy(
                            data.getData(), data.getPosition(), buffer, bufferPosition, nalUnitLength);
                    bufferPosition += nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }

            // A record with no NAL units yields null rather than an empty buffer.
            List<byte[]> initializationData = csdLength == 0 ? null : Collections.singletonList(buffer);
            return new HevcConfig(initializationData, lengthSizeMinusOne + 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer("Error parsing HEVC config", e);
        }
    }
}
