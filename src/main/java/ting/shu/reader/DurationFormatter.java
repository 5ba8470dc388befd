package ting.shu.reader;

import android.text.format.DateUtils;

/** Formats durations for display. */
public final class DurationFormatter {
    static {
        new ThreadLocal<>();
    }

    /** Formats a duration in milliseconds as elapsed time; returns an empty string for zero. */
    public static String formatDuration(long timeMs) {
        // Zero shows as blank rather than "00:00".
        if (timeMs == 0L) {
            return "";
        }
        // Milliseconds are truncated to whole seconds, e.g. 61500 gives "01:01".
        return DateUtils.formatElapsedTime(timeMs / 1000L);
    }
}
