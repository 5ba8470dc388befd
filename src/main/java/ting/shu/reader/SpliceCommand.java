/*
 * Base for SCTE-35 splice command metadata entries, giving each subclass zero content flags and a
 * toString that names its concrete class.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A SCTE-35 splice command.
 */
public abstract class SpliceCommand implements Metadata.Entry {

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return (TextBuilder.startBuilder("SCTE-35 splice command: type="))
        .append(getClass().getSimpleName()).toString();
  }
}
