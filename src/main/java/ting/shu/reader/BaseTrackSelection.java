package ting.shu.reader;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Base class for {@link TrackSelection} implementations.
 */
public abstract class BaseTrackSelection implements TrackSelection {

  /**
   * The selected {@link TrackGroup}.
   */
  public final TrackGroup trackGroup;
  /**
   * The number of selected tracks within the {@link TrackGroup}. Always greater than zero.
   */
  public final int length;
  /**
   * The formats of the selected tracks, in order of decreasing bitrate.
   */
  public final Format[] formats;
  /**
   * The indices of the selected tracks in {@link #trackGroup}, in order of decreasing bandwidth.
   */
  public final int[] tracks;

  // Cached result of calling {@link #hashCode()}.
  public int hashCode;

  /**
   * @param group The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the selected tracks within the {@link TrackGroup}. Must not be
   *     null or empty. May be in any order.
   */
  public BaseTrackSelection(TrackGroup group, int... tracks) {
    // An empty selection is rejected before anything else is built.
    Assertions.checkState(tracks.length > 0);
    if (group == null) {
      throw new NullPointerException();
    }
    this.trackGroup = group;
    length = tracks.length;
    // Set the formats, sorted in order of decreasing bitrate.
    formats = new Format[length];
    for (int i = 0; i < tracks.length; i++) {
      formats[i] = group.formats[tracks[i]];
    }
    // Sorting changes the order, so tracks cannot be copied directly; indices are recovered below.
    Arrays.sort(formats, new FormatBitrateComparator());
    // Set the format indices in the same order.
    this.tracks = new int[length];
    // Each index is found by reference equality against the group's formats, so the indices come
    // out in descending bitrate order too.
    for (int i = 0; i < length; i++) {
      int index = -1;
      for (int j = 0; j < group.formats.length; j++) {
        if (formats[i] == group.formats[j]) {
          index = j;
          break;
        }
      }
      this.tracks[i] = index;
    }

    long[] blacklistUntilTimes = new long[length];
  }

  @Override
  public void enable() {
    TrackSelectionUtil.onEnabled(this);
  }

  @Override
  public void onEnabled() {
    // Do nothing.
  }

  @Override
  public void onDisabled() {
    // Do nothing.
  }

  @Override
  public void onPlaybackSpeedChanged(float playbackSpeed) {
    // Do nothing.
  }

  @Override
  public final TrackGroup getTrackGroup() {
    return trackGroup;
  }

  @Override
  public final Format getSelectedFormat() {
    return formats[getSelectedIndex()];
  }

  @Override
  public final int length() {
    // Same value as the length field.
    return tracks.length;
  }

  @Override
  public final Format getFormat(int index) {
    return formats[index];
  }

  @Override
  public final int getIndexInTrackGroup(int index) {
    return tracks[index];
  }

  @Override
  public int hashCode() {
    // A stored zero means "not yet computed". A hash that really is 0 is simply recomputed on each
    // call.
    if (hashCode == 0) {
      // Uses group identity and track order, consistent with equals below.
      hashCode = 31 * System.identityHashCode(trackGroup) + Arrays.hashCode(tracks);
    }
    return hashCode;
  }

  @Override
  @SuppressWarnings("ReferenceEquality")
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    BaseTrackSelection other = (BaseTrackSelection) obj;
    return trackGroup == other.trackGroup && Arrays.equals(tracks, other.tracks);
  }

  // Static classes.

  public static final class FormatBitrateComparator implements Comparator<Format> {

    @Override
    public int compare(Format a, Format b) {
      // Positive when b has the higher bitrate, so higher bitrates sort first.
      return b.bitrate - a.bitrate; // Use descending order.
    }

  }

}
