/*
 * Holds per-track data for choosing among a group's tracks: the constructor copies each selected
 * track's format and bitrate into parallel arrays, and DefaultParameters supplies fixed defaults.
 * The static updateEstimates fills one source's column of a three-level estimate table with each
 * entry's picked value and the total of all picks.
 */
package ting.shu.reader;

import androidx.annotation.Nullable;

public class AdaptiveTrackSelection extends BaseTrackSelection {

    public interface Factory {
    }

    public static final class DefaultFactory implements Factory {
        public DefaultFactory(EventSource bandwidthMeter, float bandwidthFraction) {
        }
    }

    public static class DefaultParameters implements TrackSelection.Factory {
        public final int minDurationMs;
        public final int maxDurationMs;
        public final int minDurationForIncreaseMs;
        public final float bandwidthFraction;
        public final float bufferedFraction;
        public final long minTimeBetweenBufferReevaluationMs;
        public final Clock clock;
        @Nullable
        public final EventSource bandwidthMeter;
        public DefaultsHolder evaluator;

        public DefaultParameters() {
            bandwidthMeter = null;
            // The defaults are millisecond durations and fractions between 0 and 1; bandwidthMeter
            // stays null, so no meter is attached by default.
            minDurationMs = 10_000;
            maxDurationMs = 25_000;
            minDurationForIncreaseMs = 25_000;
            bandwidthFraction = 0.75f;
            bufferedFraction = 0.75f;
            minTimeBetweenBufferReevaluationMs = 2_000L;
            clock = Clock.DEFAULT;
            evaluator = DefaultsHolder.DEFAULT;
        }
    }

    public final Factory factory;
    public final Format[] formats;
    public final int[] bitrates;

    private AdaptiveTrackSelection(TrackGroupArray group, int[] trackIndices, Factory factory,
                                  long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs,
                                  long minDurationToRetainAfterDiscardMs, float bandwidthFraction,
                                  long minTimeBetweenBufferReevaluationMs, Clock clock) {
        super(group, trackIndices);
        this.factory = factory;
        DefaultsHolder defaults = DefaultsHolder.DEFAULT;
        formats = new Format[trackCount];
        bitrates = new int[trackCount];
        int[] indices = new int[trackCount];
        // formats[i] and bitrates[i] line up with the base class's tracks[i], so an index into one
        // array is valid in the other.
        for (int i = 0; i < trackCount; i++) {
            Format format = tracks[i];
            formats[i] = format;
            bitrates[i] = formats[i].bitrate;
        }
    }

    @Override
    public int getSelectionReason() {
        return 0;
    }

    @Override
    public void onPlaybackSpeedChanged(float playbackSpeed) {
    }

    @Override
    public void onDisabled() {
    }

    /**
     * For each first-level index s, slot 1 under the source gets
     * sourceEstimates[s][selectedIndexQualitiesBySource[s]], and slot 0 gets the sum of all picks:
     * picks 300 and 500 give slot 1 values 300 and 500 and both slot 0 values 800. Both input
     * arrays need at least estimates.length entries.
     */
    public static void updateEstimates(long[][][] estimates, int source, long[][] sourceEstimates,
                                        int[] selectedIndexQualitiesBySource) {
        long sourceBitrateSum = 0;
        for (int s = 0; s < estimates.length; s++) {
            estimates[s][source][1] = sourceEstimates[s][selectedIndexQualitiesBySource[s]];
            sourceBitrateSum += estimates[s][source][1];
        }
        // A second pass is needed because the total is known only after every pick is added.
        for (int s = 0; s < estimates.length; s++) {
            estimates[s][source][0] = sourceBitrateSum;
        }
    }
}
