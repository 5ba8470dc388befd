/*
 * Offers a log call taking text, a URL and an optional throwable.
 */
package ting.shu.reader;

import androidx.annotation.Nullable;

public final class LogUtils {
    // Intentionally does nothing.
    public static void log(String text, String url, @Nullable Throwable throwable) {
    }
}
