package ting.shu.reader;

/**
 * A mask and value pair.
 */
public interface MaskValue {
    /**
     * Each implementation supplies the mask and the value as two separate ints.
     */
    int getMask();
    int getValue();
}
