/*
 * Writes a long array as its decimal values inside square brackets, separated by commas with no
 * spaces: {1, -2} becomes [1,-2] and an empty array becomes [].
 */
package ting.shu.reader;

import java.io.IOException;

public class LongArrayFormatter implements Formatter<long[]> {

    // The provider is accepted but not used.
    public LongArrayFormatter(ConfigProvider configProvider) {
    }

    @Override
    public void writeTo(Object t, Appendable out, FormatContext context) throws IOException {
        // Any value that is not a long[] throws ClassCastException here.
        writeTo((long[])t, out, context);
    }

    private void writeTo(long[] value, Appendable out, FormatContext context) throws IOException {
        out.append('[');
        boolean addComma = false;
        for (long l : value) {
            if(addComma) out.append(',');
            else addComma = true;
            out.append(Long.toString(l));
        }
        out.append(']');
    }
}
