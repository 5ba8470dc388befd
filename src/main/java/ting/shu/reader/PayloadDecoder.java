/*
 * Decodes one binary section from a DecodeInput buffer into a command wrapped in a DecodeResult.
 * The cipher reader takes the bit-packed header, which yields a 33-bit pts, the section length and
 * a command type. The input reader walks the same bytes from byte 14 to parse the body that the
 * type selects. The seekTable survives between calls and is rebuilt when none exists or the
 * input's streamId differs from its own, so calls for one stream share its offsets.
 */
package ting.shu.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PayloadDecoder implements Decoder {

    /**
     * Shared by the decode calls on this instance; the time-based parsers look up offsets in it,
     * so it is set up before any body is read.
     */
    public SeekTable seekTable;

    public final ByteReader input = new ByteReader();

    public final Cipher cipher = new Cipher();

    @Override
    public DecodeResult decode(DecodeInput k) {

        if (seekTable == null || k.streamId != seekTable.getStreamId()) {
            seekTable = new SeekTable(k.start);
            // Length is the start minus the stream id, e.g. start 5000 and streamId 3000 give
            // 2000.
            seekTable.setLength(k.start - k.streamId);
        }
        byte[] buf = k.buffer.array();
        int size = k.buffer.limit();
        input.reset(buf, size);
        cipher.setData(buf, size);

        // The 39 skipped bits are followed by 1 high bit and 32 low bits that form a 33-bit pts; a
        // high bit of 1 with low bits 0 gives 4294967296.
        cipher.skipBits(39);
        long pts = (long) cipher.readBits(1) << 32 | cipher.readBits(32);

        cipher.skipBits(20);
        int sectionLength = cipher.readBits(12);
        int commandType = cipher.readBits(8);
        // 39 + 33 + 20 + 12 + 8 bits make 112 bits, exactly 14 bytes, so the byte reader's skip of
        // 14 lands on the start of the body.
        input.skipBytes(14);

        SpliceCommand payload;
        switch (commandType) {
            case 0:
                payload = new EmptySection();
                break;
            case 255:
                long id = input.readUnsignedInt();
                // The body length excludes the 4-byte id just read; with sectionLength 10, size 20
                // and position 18, len 6 exceeds the 2 bytes left and the command is dropped
                // instead of reading past the data.
                int len = sectionLength - 4;
                if (len < 0 || len > size - input.position) {
                    payload = null;
                    break;
                }
                byte[] bytes = new byte[len];
                System.arraycopy(input.data, input.position, bytes, 0, len);
                input.position += len;
                payload = new PrivateCommand(id, bytes, pts);
                break;
            case 6:
                // Reads a timestamp relative to the header pts and maps it through the shared
                // seekTable.
                long timeUs = TimeDecoder.readTimestamp(input, pts);
                long offset = seekTable.getOffset(timeUs);
                payload = new TimeDecoder(timeUs, offset);
                break;
            case 4:
                int count = input.readUnsignedByte();
                ArrayList<SegmentList.Segment> segments = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    long programId = input.readUnsignedInt();
                    // A set top bit marks a cancelled entry: nothing more is read for it and every
                    // later field keeps its default.
                    boolean splice = (input.readUnsignedByte() & 0x80) != 0;
                    boolean extend = false;
                    boolean spliceImmediate = false;
                    boolean outOfBlock = false;
                    // This value stands for a time that was not sent, here and in the insert
                    // command below.
                    long broadcastTime = -9223372036854775807L;
                    long startPts = -9223372036854775807L;
                    int batchNumber = 0;
                    int batchCounter = 0;
                    int batchTotal = 0;
                    int seqNo = 0;
                    List<SegmentList.SubSegment> subSegments = new ArrayList<>();

                    if (!splice) {
                        int flags = input.readUnsignedByte();
                        spliceImmediate = (flags & 0x80) != 0;
                        outOfBlock = (flags & 0x40) != 0;
                        extend = (flags & 0x20) != 0;

                        startPts = outOfBlock ? input.readUnsignedInt() : -9223372036854775807L;

                        // Per-component times come only when outOfBlock is false; each entry is a
                        // tag byte followed by a 4-byte time.
                        if (!outOfBlock) {
                            int spliceCount = input.readUnsignedByte();
                            subSegments = new ArrayList<>(spliceCount);
                            for (int j = 0; j < spliceCount; j++) {

                                int componentTag = input.readUnsignedByte();

                                long spliceTime = input.readUnsignedInt();
                                subSegments.add(new SegmentList.SubSegment(componentTag, spliceTime, null));
                            }
                        }

                        if (extend) {
                            long duration = input.readUnsignedByte();
                            seqNo = (duration & 0x80) != 0 ? 1 : 0;
                            // Bit 0 of the flag byte is bit 32 of a 33-bit tick count; multiplying
                            // by 1000 and dividing by 90 turns 90 kHz ticks into microseconds, so
                            // 90000 becomes 1000000.
                            broadcastTime = (duration & 0x1) << 32 | input.readUnsignedInt();
                            broadcastTime = (broadcastTime * 1000) / 90;
                        }
                        // These three fields close every entry that is not cancelled, whatever its
                        // flags.
                        batchNumber = input.readUnsignedShort();
                        batchCounter = input.readUnsignedByte();
                        batchTotal = input.readUnsignedByte();
                    }

                    SegmentList.Segment segment = new SegmentList.Segment(programId, splice, spliceImmediate, outOfBlock,
                            subSegments, startPts, seqNo != 0, broadcastTime, batchNumber, batchCounter, batchTotal);
                    segments.add(segment);
                }
                payload = new SegmentList(segments);
                break;
            case 5:
                long spliceEventId = input.readUnsignedInt();
                boolean spliceEventCancelIndicator = (input.readUnsignedByte() & 0x80) != 0;
                long programSplicePts = -9223372036854775807L;
                boolean durationFlag = false;
                boolean outOfNetworkIndicator = false;
                boolean programSpliceFlag = false;
                boolean spliceImmediateFlag = false;

                List<SpliceInsertCommand.ComponentSplice> componentSpliceList = Collections.emptyList();

                long breakDurationUs = -9223372036854775807L;
                int uniqueProgramId = 0;
                int availNum = 0;
                int availsExpected = 0;
                int autoReturn = 0;
                if (!spliceEventCancelIndicator) {
                    int flags = input.readUnsignedByte();
                    outOfNetworkIndicator = (flags & 0x80) != 0;
                    programSpliceFlag = (flags & 0x40) != 0;
                    durationFlag = (flags & 0x20) != 0;
                    spliceImmediateFlag = (flags & 0x10) != 0;

                    // A program splice time is present only for a program splice that is not
                    // immediate; component splice times are absent when the splice is immediate.
                    programSplicePts = programSpliceFlag && !spliceImmediateFlag ? TimeDecoder.readTimestamp(input, pts) :
                            -9223372036854775807L;

                    // Component entries appear only without the program-wide flag; their times are
                    // not read when the splice is immediate and keep the absent-time value.
                    if (!programSpliceFlag) {
                        int componentCount = input.readUnsignedByte();
                        componentSpliceList = new ArrayList<>(componentCount);
                        for (int j = 0; j < componentCount; j++) {
                            int componentTag = input.readUnsignedByte();
                            long componentSplicePts = spliceImmediateFlag ? -9223372036854775807L : TimeDecoder.readTimestamp(
                                    input, pts);
                            componentSpliceList.add(new SpliceInsertCommand.ComponentSplice(componentTag, componentSplicePts,
                                    seekTable.getOffset(componentSplicePts), null));
                        }
                    }

                    if (durationFlag) {
                        long duration = input.readUnsignedByte();
                        autoReturn = (duration & 0x80) != 0 ? 1 : 0;
                        // Uses the same 33-bit tick layout as the list entries, with the top bit
                        // giving autoReturn.
                        breakDurationUs = (duration & 0x1) << 32 | input.readUnsignedInt();
                        breakDurationUs = (breakDurationUs * 1000) / 90;
                    }
                    uniqueProgramId = input.readUnsignedShort();
                    availNum = input.readUnsignedByte();
                    availsExpected = input.readUnsignedByte();
                }
                payload = new SpliceInsertCommand(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator, programSpliceFlag, spliceImmediateFlag,
                        programSplicePts, seekTable.getOffset(programSplicePts), componentSpliceList, autoReturn != 0, breakDurationUs, uniqueProgramId,
                        availNum, availsExpected);
                break;
            default:
                payload = null;
                break;
        }
        // Null covers unknown command types and private commands whose length does not fit the
        // buffer.
        if (payload == null) {
            return new DecodeResult();
        }
        return new DecodeResult(payload);
    }


}
