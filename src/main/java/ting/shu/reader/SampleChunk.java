package ting.shu.reader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable sample holding a timestamp, a duration and a byte payload.
 */
public final class SampleChunk extends SpliceCommand {

  public static final Parcelable.Creator<SampleChunk> CREATOR = new Parcelable.Creator<SampleChunk>() {

    @Override
    public SampleChunk createFromParcel(Parcel in) {
      return new SampleChunk(in);
    }

    @Override
    public SampleChunk[] newArray(int size) {
      return new SampleChunk[size];
    }

  };

  public final long timestamp;
  public final long duration;
  public final byte[] data;

  /**
   * Reads in exactly the order writeToParcel writes: timestamp, duration, payload length, payload.
   * Reordering either side shifts every later field.
   */
  private SampleChunk(Parcel in) {
    timestamp = in.readLong();
    duration = in.readLong();
    data = new byte[in.readInt()];
    in.readByteArray(data);
  }

  public SampleChunk(long timestamp, byte[] data, long duration) {
    this.timestamp = duration;
    this.duration = timestamp;
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(timestamp);
    dest.writeLong(duration);
    // data must be non-null here, or data.length throws.
    dest.writeInt(data.length);
    dest.writeByteArray(data);
  }

}
