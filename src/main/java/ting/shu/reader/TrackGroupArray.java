/*
 * An immutable-by-convention wrapper around a non-empty array of Format values, with value
 * equality, a cached hash and Parcel support. The varargs constructor stores the caller's array
 * directly; the Parcel constructor rebuilds an equal array from what writeToParcel wrote. Writing
 * and reading must stay in the same order: first the count, then each Format in array order.
 */
package ting.shu.reader;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * An immutable array of {@link Format}s.
 */
public final class TrackGroupArray implements Parcelable {

    /**
     * The number of formats in the array.
     */
    public final int length;

    /**
     * This is the caller's own array reference, not a copy, so later writes to that array change
     * this object and its equality.
     */
    public final Format[] trackGroups;

    // Lazily initialized hashcode.
    public int hashCode;

    public TrackGroupArray(Format... trackGroups) {
        // A call with zero formats fails this checkArgument condition, so every instance built
        // here has length of at least 1.
        Preconditions.checkArgument(trackGroups.length > 0);
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed"; if the real hash happens to be 0, it is simply recomputed
        // on each call.
        if (hashCode == 0) {
            int result = 17;
            // The element-wise array hash is folded into the seed 17, giving 527 plus
            // Arrays.hashCode(trackGroups), overflow wrapping as usual for int.
            result = 31 * result + Arrays.hashCode(trackGroups);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroupArray other = (TrackGroupArray) obj;
        // The lengths are compared first as a cheap early exit; Arrays.equals then compares the
        // elements in order with their own equals.
        return length == other.length && Arrays.equals(trackGroups, other.trackGroups);
    }

    // Parcelable implementation.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the Parcel constructor knows how many Parcelables to read back.
        dest.writeInt(length);
        for (int i = 0; i < length; i++) {
            dest.writeParcelable(trackGroups[i], 0);
        }
    }

    public static final Parcelable.Creator<TrackGroupArray> CREATOR =
            new Parcelable.Creator<TrackGroupArray>() {

                @Override
                public TrackGroupArray createFromParcel(Parcel in) {
                    return new TrackGroupArray(in);
                }

                @Override
                public TrackGroupArray[] newArray(int size) {
                    return new TrackGroupArray[size];
                }
            };

    public TrackGroupArray(Parcel in) {
        this.length = in.readInt();
        this.trackGroups = new Format[this.length];
        for (int i = 0; i < this.length; i++) {
            // Format's class loader is passed so that readParcelable can find the Format CREATOR
            // when unparcelling.
            this.trackGroups[i] = in.readParcelable(Format.class.getClassLoader());
        }
    }

}
