/*
 * Track selection over one renderer's mapped track groups that also holds an arbitrary
 * caller-supplied tag; it always reports track type 0.
 */
package ting.shu.reader;

import androidx.annotation.Nullable;

public final class TaggedTrackChunk extends BaseTrackSelection {
    @Nullable public final Object tag;

    // The third argument is accepted but not used.
    public TaggedTrackChunk(TrackGroupArray mappedTrackGroups, int rendererIndex, int ignored,
            @Nullable Object tag) {
        super(mappedTrackGroups, rendererIndex);
        this.tag = tag;
    }

    @Override
    public int getTrackType() {
        return 0;
    }
}
