/*
 * Holds an index with a scale and an offset, set once in the constructor.
 */
package ting.shu.reader;

public class ShapeParams {
    public final float scale;
    public final float offset;
    public final int index;

    public ShapeParams(int index, float scale, float offset) {
        this.index = index;
        this.scale = scale;
        this.offset = offset;
    }
}
