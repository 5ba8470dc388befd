package ting.shu.reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parcelable SCTE-35 splice insert command. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any change must be made in both.
 */
public final class SpliceInsertCommand extends SpliceCommand {

    public final long id;
    public final boolean downloaded;
    public final boolean favorite;
    public final boolean paused;
    public final boolean locked;
    public final long startOffset;
    public final long endOffset;
    public final List<Range> ranges;
    public final boolean autoNext;
    public final long totalDuration;
    public final int width;
    public final int height;
    public final int index;

    public SpliceInsertCommand(
            long id,
            boolean downloaded,
            boolean favorite,
            boolean paused,
            boolean locked,
            long startOffset,
            long endOffset,
            List<Range> ranges,
            boolean autoNext,
            long totalDuration,
            int width,
            int height,
            int index
    ) {
        this.id = id;
        this.downloaded = downloaded;
        this.favorite = favorite;
        this.paused = paused;
        this.locked = locked;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // This is a read-only view, not a copy, so later changes to the caller's list still show
        // through. A null list throws here.
        this.ranges = Collections.unmodifiableList(ranges);
        this.autoNext = autoNext;
        this.totalDuration = totalDuration;
        this.width = width;
        this.height = height;
        this.index = index;
    }

    /* package */
    SpliceInsertCommand(Parcel in) {
        // Must mirror writeToParcel field for field. A mismatch shifts every later value.
        this.id = in.readLong();
        // Booleans travel as one byte. Only 1 reads as true, and any other value reads as false.
        this.downloaded = in.readByte() == 1;
        this.favorite = in.readByte() == 1;
        this.paused = in.readByte() == 1;
        this.locked = in.readByte() == 1;
        this.startOffset = in.readLong();
        this.endOffset = in.readLong();

        // A count prefix followed by that many (int, long, long) triples. A negative count makes
        // the ArrayList constructor throw.
        int size = in.readInt();
        List<Range> ranges = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ranges.add(new Range(in.readInt(), in.readLong(), in.readLong()));
        }
        this.ranges = Collections.unmodifiableList(ranges);

        this.autoNext = in.readByte() == 1;
        this.totalDuration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.index = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeByte((byte) (this.downloaded ? 1 : 0));
        dest.writeByte((byte) (this.favorite ? 1 : 0));
        dest.writeByte((byte) (this.paused ? 1 : 0));
        dest.writeByte((byte) (this.locked ? 1 : 0));
        dest.writeLong(this.startOffset);
        dest.writeLong(this.endOffset);

        // The count goes first so the reader knows how many triples follow before autoNext.
        int size = this.ranges.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            Range range = ranges.get(i);
            dest.writeInt(range.index);
            dest.writeLong(range.start);
            dest.writeLong(range.end);
        }
        // Written after the ranges, matching the read order.
        dest.writeByte((byte) (this.autoNext ? 1 : 0));
        dest.writeLong(this.totalDuration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.index);
    }

    public static final Parcelable.Creator<SpliceInsertCommand> CREATOR =
            new Parcelable.Creator<SpliceInsertCommand>() {

                @Override
                public SpliceInsertCommand createFromParcel(Parcel in) {
                    return new SpliceInsertCommand(in);
                }

                @Override
                public SpliceInsertCommand[] newArray(int size) {
                    return new SpliceInsertCommand[size];
                }
            };

    public static final class Range {
        public final int index;
        public final long start;
        public final long end;

        public Range(int index, long start, long end) {
            this.index = index;
            this.start = start;
            this.end = end;
        }
    }
    
}
