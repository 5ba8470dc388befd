/*
 * A subtitle with a single event at time 0 whose fixed cue list shows for every non-negative time,
 * so a constant set of cues can act as a whole track.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

public final class FixedCueTrack implements Subtitle {
    public final List<Cue> cues;

    public FixedCueTrack(List<Cue> cues) {
        // A read-only view: changes through the caller's list still show.
        this.cues = Collections.unmodifiableList(cues);
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        Preconditions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Negative times point to event 0; from 0 on, -1 means no later event.
        return timeUs < 0 ? 0 : -1;
    }
}
