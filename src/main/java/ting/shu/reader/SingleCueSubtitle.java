/*
 * Exposes a fixed list of cues as a subtitle with a single event at time 0, so the cues show from
 * 0 onward and nothing shows before it.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

public final class SingleCueSubtitle implements Subtitle {

    public final List<Cue> cues;

    public SingleCueSubtitle(List<Cue> cues) {
        this.cues = cues;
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
        // Before 0 the next event is index 0; from 0 on no event remains, giving -1.
        return timeUs < 0 ? 0 : -1;
    }

}
