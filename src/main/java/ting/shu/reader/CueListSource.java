package ting.shu.reader;

import java.util.List;

/**
 * Subtitle with one fixed cue list in effect at every time. It reports a single event at offset 0,
 * returns the same list for any time, and findIndex always gives -1.
 */
public final class CueListSource implements Subtitle {
    public final List<Cue> items;

    public CueListSource(List<Cue> items) {
        this.items = items;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public List<Cue> getList(long timeUs) {
        return items;
    }

    @Override
    public long getOffset(int index) {
        return 0L;
    }

    @Override
    public int findIndex(long timeUs) {
        return -1;
    }
}
