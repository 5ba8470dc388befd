/*
 * Range whose bounds are both zero: the getters, contains, hashCode and toString all use the
 * constant 0.0 and ignore the start and endInclusive fields.
 */
package ting.shu.reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZeroDoubleRange implements ComparableRange {

    public double start = 0.0;
    public double endInclusive = 0.0;

    
    @Override
    public Comparable getEndInclusive() {
        return 0.0;
    }
    
    @Override
    public Comparable getStart() {
        return 0.0;
    }
    
    @Override
    public boolean contains(Comparable value) {
        // The cast to Number means a non-numeric Comparable throws ClassCastException and a null
        // value throws NullPointerException.
        double d = ((Number) value).doubleValue();
        return d >= 0.0 && d <= 0.0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares only the other instance's fields against zero; this instance's own fields are
        // never read.
        return obj instanceof ZeroDoubleRange a && (0.0 == a.endInclusive) && (0.0 == a.start);
    }

    @Override
    public int hashCode() {
        return (Double.valueOf(0.0).hashCode() * 31) + Double.valueOf(0.0).hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "0.0..0.0";
    }
}
