/*
 * Keeps per-sample metadata in parallel ring arrays of capacity 1000, where relativeFirstIndex
 * marks the oldest slot and absoluteStartIndex counts entries removed from the front.
 * discardSamples removes from the front and discardUpstreamFrom from the back; both return a byte
 * position and update the largest discarded or queued timestamp through getLargestTimestamp.
 * getRelativeIndex turns a position counted from the oldest entry into an array slot.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.common.base.Preconditions;

public final class ChunkQueue {
    public static final class QueueEntry {
        public long offset;
        public int sourceId;
        public DrmSession drmSession;
    }

    public int capacity;
    public Format format;
    public int[] sourceIds;
    public long[] offsets;
    public long[] timesUs;
    public int[] flags;
    public int[] sizes;
    public DrmSession[] drmSessions;
    public Format[] formats;

    public int length;
    public int relativeFirstIndex;
    public int absoluteStartIndex;
    public int readPosition;

    public long largestDiscardedTimestampUs;
    public long largestQueuedTimestampUs;
    public boolean upstreamKeyframeRequired;
    public boolean upstreamFormatRequired;
    public boolean upstreamDiscardable;

    public ChunkQueue() {
        capacity = 1000;
        sourceIds = new int[capacity];
        offsets = new long[capacity];
        timesUs = new long[capacity];
        flags = new int[capacity];
        sizes = new int[capacity];
        drmSessions = new DrmSession[capacity];
        formats = new Format[capacity];
        // Starting at Long.MIN_VALUE lets the first Math.max take any real timestamp.
        largestDiscardedTimestampUs = Long.MIN_VALUE;
        largestQueuedTimestampUs = Long.MIN_VALUE;
        upstreamDiscardable = true;
        upstreamKeyframeRequired = true;
    }

    public long discardUpstreamFrom(int absoluteFromIndex) {
        int discardCount = absoluteStartIndex + readPosition - absoluteFromIndex;
        // Example: absoluteStartIndex 10, readPosition 5 and absoluteFromIndex 13 give
        // discardCount 2, leaving readPosition 3.
        Preconditions.checkArgument(discardCount >= 0 && discardCount <= readPosition - length);
        readPosition -= discardCount;
        largestQueuedTimestampUs = Math.max(largestDiscardedTimestampUs, getLargestTimestamp(readPosition));
        // The format-required flag survives only when nothing was removed.
        upstreamFormatRequired = discardCount == 0 && upstreamFormatRequired;
        // The returned position is the end of the last remaining entry, or 0 when none remain.
        if (readPosition == 0) {
            return 0;
        } else {
            int lastWriteIndex = getRelativeIndex(readPosition - 1);
            return offsets[lastWriteIndex] + sizes[lastWriteIndex];
        }
    }

    public synchronized boolean hasNextSample() {
        return readPosition != length;
    }

    public final int getRelativeIndex(int offset) {
        int relativeIndex = relativeFirstIndex + offset;
        // Subtracting capacity once is enough only while offset is below capacity; first index 998
        // with offset 5 maps to slot 3.
        return relativeIndex < capacity ? relativeIndex : relativeIndex - capacity;
    }

    public final long getLargestTimestamp(int length) {
        if (length == 0) {
            return Long.MIN_VALUE;
        }
        long largestTimestampUs = Long.MIN_VALUE;
        int relativeSampleIndex = getRelativeIndex(length - 1);
        // Scans backward from the newest of the first length entries, stopping after it includes
        // one with flag bit 1, the bit findSampleBefore tests as a keyframe.
        for (int i = 0; i < length; i++) {
            largestTimestampUs = Math.max(largestTimestampUs, timesUs[relativeSampleIndex]);
            if ((flags[relativeSampleIndex] & 1) != 0) {
                break;
            }
            relativeSampleIndex--;
            if (relativeSampleIndex == -1) {
                relativeSampleIndex = capacity - 1;
            }
        }
        return largestTimestampUs;
    }

    public final int findSampleBefore(int relativeStartIndex, int length, long timeUs, boolean keyframe) {
        int sampleCountToTarget = -1;
        // Stops at the first time above timeUs, so times must ascend; times 0,10,20,30 with
        // flagged 0 and 20, timeUs 25 and keyframe true return 2, and -1 means no match.
        for (int i = 0; i < length && timesUs[relativeStartIndex] <= timeUs; i++) {
            if (!keyframe || (flags[relativeStartIndex] & 1) != 0) {
                sampleCountToTarget = i;
            }
            relativeStartIndex++;
            if (relativeStartIndex == capacity) {
                relativeStartIndex = 0;
            }
        }
        return sampleCountToTarget;
    }

    public final long discardSamples(int discardCount) {
        largestDiscardedTimestampUs = Math.max(largestDiscardedTimestampUs, getLargestTimestamp(discardCount));
        readPosition -= discardCount;
        absoluteStartIndex += discardCount;
        relativeFirstIndex += discardCount;
        if (relativeFirstIndex >= capacity) {
            relativeFirstIndex -= capacity;
        }
        length -= discardCount;
        if (length < 0) {
            length = 0;
        }
        if (readPosition == 0) {
            // The slot before the new first entry wraps from 0 to capacity - 1.
            int lastReadIndex = relativeFirstIndex == 0 ? (capacity - 1) : (relativeFirstIndex - 1);
            return offsets[lastReadIndex] + sizes[lastReadIndex];
        } else {
            return offsets[relativeFirstIndex];
        }
    }
}
