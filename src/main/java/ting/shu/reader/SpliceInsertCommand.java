/*
 * Holds the fields of one splice insert command and carries them across processes as a Parcel. A
 * command is built either through the public constructor or from a Parcel through CREATOR, which
 * calls the package constructor, and writeToParcel is that constructor's exact inverse.
 * ComponentSplice holds one component's tag and two times and has no Parcel code of its own; the
 * enclosing command writes each one inline as an int followed by two longs. All fields are final,
 * so a command never changes after it is built.
 */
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

    /**
     * Kept in a long, so SCTE-35's 32-bit unsigned event id fits without turning negative.
     */
    public final long spliceEventId;
    public final boolean spliceEventCancelIndicator;
    public final boolean outOfNetworkIndicator;
    public final boolean programSpliceFlag;
    public final boolean spliceImmediateFlag;
    /**
     * A long, so SCTE-35's 33-bit presentation timestamp fits.
     */
    public final long programSplicePts;
    public final long programSplicePlaybackPositionUs;
    public final List<ComponentSplice> componentSpliceList;
    public final boolean autoReturn;
    public final long breakDurationUs;
    /**
     * An int holds SCTE-35's 16-bit unique program id without a sign problem.
     */
    public final int uniqueProgramId;
    /**
     * availNum and availsExpected are 8-bit values in SCTE-35 and fit an int with room to spare.
     */
    public final int availNum;
    public final int availsExpected;

    /**
     * Stores every argument as given; only the component list is wrapped.
     */
    public SpliceInsertCommand(
            long spliceEventId,
            boolean spliceEventCancelIndicator,
            boolean outOfNetworkIndicator,
            boolean programSpliceFlag,
            boolean spliceImmediateFlag,
            long programSplicePts,
            long programSplicePlaybackPositionUs,
            List<ComponentSplice> componentSpliceList,
            boolean autoReturn,
            long breakDurationUs,
            int uniqueProgramId,
            int availNum,
            int availsExpected
    ) {
        this.spliceEventId = spliceEventId;
        this.spliceEventCancelIndicator = spliceEventCancelIndicator;
        this.outOfNetworkIndicator = outOfNetworkIndicator;
        this.programSpliceFlag = programSpliceFlag;
        this.spliceImmediateFlag = spliceImmediateFlag;
        this.programSplicePts = programSplicePts;
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        // This is a read-only view, not a copy, so later changes to the caller's list still show
        // through. A null list throws here.
        this.componentSpliceList = Collections.unmodifiableList(componentSpliceList);
        this.autoReturn = autoReturn;
        this.breakDurationUs = breakDurationUs;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
        this.availsExpected = availsExpected;
    }

    /* package */
    SpliceInsertCommand(Parcel in) {
        // Must mirror writeToParcel field for field. A mismatch shifts every later value.
        this.spliceEventId = in.readLong();
        // Booleans travel as one byte. Only 1 reads as true, and any other value reads as false.
        this.spliceEventCancelIndicator = in.readByte() == 1;
        this.outOfNetworkIndicator = in.readByte() == 1;
        this.programSpliceFlag = in.readByte() == 1;
        this.spliceImmediateFlag = in.readByte() == 1;
        this.programSplicePts = in.readLong();
        this.programSplicePlaybackPositionUs = in.readLong();

        // A count prefix followed by that many (int, long, long) triples. A negative count makes
        // the ArrayList constructor throw.
        int size = in.readInt();
        // Only this constructor holds the mutable list, so once it is wrapped nothing can change
        // it, unlike the view that the public constructor makes.
        List<ComponentSplice> componentSpliceList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the tag is read before the two longs, in
            // the order they were written. With two components the count 2 is followed by six
            // values: tag, pts, position, tag, pts, position.
            componentSpliceList.add(new ComponentSplice(in.readInt(), in.readLong(), in.readLong()));
        }
        this.componentSpliceList = Collections.unmodifiableList(componentSpliceList);

        this.autoReturn = in.readByte() == 1;
        this.breakDurationUs = in.readLong();
        this.uniqueProgramId = in.readInt();
        this.availNum = in.readInt();
        this.availsExpected = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.spliceEventId);
        // True is written as 1, the one value the reader turns back into true.
        dest.writeByte((byte) (this.spliceEventCancelIndicator ? 1 : 0));
        dest.writeByte((byte) (this.outOfNetworkIndicator ? 1 : 0));
        dest.writeByte((byte) (this.programSpliceFlag ? 1 : 0));
        dest.writeByte((byte) (this.spliceImmediateFlag ? 1 : 0));
        dest.writeLong(this.programSplicePts);
        dest.writeLong(this.programSplicePlaybackPositionUs);

        // The count goes first so the reader knows how many triples follow before autoReturn.
        int size = this.componentSpliceList.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            // Each component's fields are written in the order of the ComponentSplice
            // constructor's parameters.
            ComponentSplice componentSplice = componentSpliceList.get(i);
            dest.writeInt(componentSplice.componentTag);
            dest.writeLong(componentSplice.componentSplicePts);
            dest.writeLong(componentSplice.componentSplicePlaybackPositionUs);
        }
        // Written after the componentSpliceList, matching the read order.
        dest.writeByte((byte) (this.autoReturn ? 1 : 0));
        dest.writeLong(this.breakDurationUs);
        dest.writeInt(this.uniqueProgramId);
        dest.writeInt(this.availNum);
        dest.writeInt(this.availsExpected);
    }

    /**
     * Android looks this field up by name to rebuild a command from a Parcel, so it has to stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<SpliceInsertCommand> CREATOR =
            new Parcelable.Creator<SpliceInsertCommand>() {

                @Override
                public SpliceInsertCommand createFromParcel(Parcel in) {
                    return new SpliceInsertCommand(in);
                }

                @Override
                public SpliceInsertCommand[] newArray(int size) {
                    // Returns an array of nulls for Parcel's typed-array reads to fill.
                    return new SpliceInsertCommand[size];
                }
            };

    /**
     * Holds no Parcel code of its own, so it only travels inside a SpliceInsertCommand.
     */
    public static final class ComponentSplice {
        public final int componentTag;
        public final long componentSplicePts;
        public final long componentSplicePlaybackPositionUs;

        public ComponentSplice(int componentTag, long componentSplicePts, long componentSplicePlaybackPositionUs) {
            this.componentTag = componentTag;
            this.componentSplicePts = componentSplicePts;
            this.componentSplicePlaybackPositionUs = componentSplicePlaybackPositionUs;
        }
    }
    
}
