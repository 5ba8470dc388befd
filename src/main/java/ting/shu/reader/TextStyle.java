/*
 * Immutable text-style values, set once by one of two constructors.
 */
package ting.shu.reader;

public final class TextStyle {
    public final String label;
    public final float startX;
    public final float startY;
    public final int colorA;
    public final int colorB;
    public final float ratio;
    public final int count;
    public final float weight;

    /**
     * Stores null as the label and each type's MIN_VALUE in every other field; Float.MIN_VALUE is
     * the smallest positive float, about 1.4e-45, not a negative bound.
     */
    public TextStyle(String label) {
        this.label = null;
        this.startX = Float.MIN_VALUE;
        this.startY = Float.MIN_VALUE;
        this.colorA = Integer.MIN_VALUE;
        this.colorB = Integer.MIN_VALUE;
        this.ratio = Float.MIN_VALUE;
        this.count = Integer.MIN_VALUE;
        this.weight = Float.MIN_VALUE;
    }

    public TextStyle(String label, float startX, float startY, int colorA, int colorB, float ratio, int count, float weight) {
        this.label = label;
        this.startX = startX;
        this.startY = startY;
        this.colorA = colorA;
        this.colorB = colorB;
        this.ratio = ratio;
        this.count = count;
        this.weight = weight;
    }
}
