/*
 * Presents one fixed list of cues as a subtitle with a single segment at time zero, so every time
 * query returns the same list and findIndex reports -1.
 */
package ting.shu.reader;

import java.util.List;

public final class FixedPageIndex implements Subtitle {
    public final List<Cue> segments;

    public FixedPageIndex(List<Cue> segments) {
        this.segments = segments;
    }

    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public long getTimeAt(int index) {
        return 0;
    }

    @Override
    public int findIndex(long timeUs) {
        return -1;
    }

    @Override
    public List<Cue> getSegmentsAt(long timeUs) {
        return segments;
    }
}
