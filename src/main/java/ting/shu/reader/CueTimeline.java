/*
 * Serves timed cues as a subtitle track. The constructor flattens each cue's start and end into an
 * event array and keeps a sorted copy for event queries, while getCues scans the unsorted array in
 * cue order to collect the cues active at a given time. Active cues with a position or line are
 * returned as they are, and the rest are folded into one cue placed after them.
 */
package ting.shu.reader;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements Subtitle {
    public final int cueCount;
    public final List<TimedLayout> cueList;
    /**
     * Holds the start and end of cue i at 2i and 2i+1, in list order, so getCues can pair them by
     * index.
     */
    public final long[] eventTimes;
    /**
     * Sorted copy of every start and end, with duplicates kept: cues [1000,3000) and [2000,4000)
     * give 1000, 2000, 3000, 4000.
     */
    public final long[] sortedEventTimes;

    public CueTimeline(List<TimedLayout> cueList) {
        this.cueList = cueList;
        cueCount = cueList.size();
        eventTimes = new long[cueCount * 2];
        for (int index = 0; index < cueCount; index++) {
            TimedLayout cue = cueList.get(index);
            int offset = index * 2;
            eventTimes[offset] = cue.startTime;
            eventTimes[offset + 1] = cue.endTime;
        }
        sortedEventTimes = Arrays.copyOf(this.eventTimes, this.eventTimes.length);
        Arrays.sort(sortedEventTimes);
    }

    @Override
    public int getEventTimeCount() {
        return sortedEventTimes.length;
    }

    @Override
    public long getEventTime(int index) {
        Preconditions.checkArgument(index >= 0);
        Preconditions.checkArgument(index < sortedEventTimes.length);
        return sortedEventTimes[index];
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = ObjectUtils.binarySearchCeil(sortedEventTimes, timeUs, false, false);
        // An index equal to the length means no event lies after timeUs, and it is reported as -1.
        return index < sortedEventTimes.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> list;
        Cue firstNormalCue = null;
        SpannableStringBuilder overlappingNormalCuesText = null;
        list = null;
        for (int i = 0; i < cueCount; i++) {
            // Start is inclusive and end is exclusive, so a cue ending at 3000 is no longer active
            // at 3000.
            if ((eventTimes[(i * 2)] <= timeUs) && (timeUs < eventTimes[(i * 2) + 1])) {
                if (list == null) {
                    list = new ArrayList<Cue>();
                }
                TimedLayout cue = cueList.get(i);
                // A cue without position and line is a normal cue; overlapping normal cues are merged into one
                if (!(cue.position == Float.MIN_VALUE && cue.line == Float.MIN_VALUE)) {
                    list.add(cue);
                } else if (firstNormalCue == null) {
                    firstNormalCue = cue;
                } else if (overlappingNormalCuesText == null) {
                    overlappingNormalCuesText = new SpannableStringBuilder();
                    overlappingNormalCuesText
                            .append(firstNormalCue.text)
                            .append("\n")
                            .append(cue.text);
                } else {
                    overlappingNormalCuesText.append("\n").append(cue.text);
                }
            }
        }

        // Reaching here means a cue matched, so list exists; the merged cue has zero times and the
        // same unset markers as a normal cue.
        if (overlappingNormalCuesText != null) {
            list.add(new TimedLayout(0L, 0L, overlappingNormalCuesText,
                    null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE));
        } else if (firstNormalCue != null) {
            list.add(firstNormalCue);
        }
        return list != null ? list : Collections.<Cue>emptyList();
    }
}
