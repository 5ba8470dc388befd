/*
 * Carries a private splice command through Android parcels. CREATOR rebuilds it with the private
 * parcel constructor. The public constructor keeps the caller's array itself rather than a copy.
 */
package ting.shu.reader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable SCTE-35 private command: its identifier, pts adjustment and command bytes.
 */
public final class PrivateCommand extends SpliceCommand {

  /**
   * Android finds this static CREATOR field by name to unparcel the class, so its name and type
   * must stay as they are.
   */
  public static final Parcelable.Creator<PrivateCommand> CREATOR = new Parcelable.Creator<PrivateCommand>() {

    @Override
    public PrivateCommand createFromParcel(Parcel in) {
      return new PrivateCommand(in);
    }

    @Override
    public PrivateCommand[] newArray(int size) {
      return new PrivateCommand[size];
    }

  };

  public final long ptsAdjustment;
  public final long identifier;
  public final byte[] commandBytes;

  /**
   * Reads in exactly the order writeToParcel writes: ptsAdjustment, identifier, payload length, payload.
   * Reordering either side shifts every later field.
   */
  private PrivateCommand(Parcel in) {
    ptsAdjustment = in.readLong();
    identifier = in.readLong();
    // The written length sizes the array. readByteArray then checks it against the length that
    // writeByteArray stores on its own, and a mismatch throws.
    commandBytes = new byte[in.readInt()];
    in.readByteArray(commandBytes);
  }

  /**
   * The arguments come as identifier, bytes and then pts adjustment, which differs from the field
   * order and the parcel order.
   */
  public PrivateCommand(long identifier, byte[] commandBytes, long ptsAdjustment) {
    this.ptsAdjustment = ptsAdjustment;
    this.identifier = identifier;
    this.commandBytes = commandBytes;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(ptsAdjustment);
    dest.writeLong(identifier);
    // commandBytes must be non-null here, or commandBytes.length throws.
    dest.writeInt(commandBytes.length);
    dest.writeByteArray(commandBytes);
  }

}
