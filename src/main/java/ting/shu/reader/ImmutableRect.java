/*
 * Value holder for four integer edges, all final, so an instance never changes after construction.
 */
package ting.shu.reader;

/**
 * Bounds are stored as given; no ordering between left and right is enforced.
 */
public final class ImmutableRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ImmutableRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
