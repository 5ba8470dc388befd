package ting.shu.reader;

public abstract class DecoderBase extends TrackSelectorBase {
    /**
     * count always equals offsets.length, so offsets must not be null. The arrays are stored
     * without copying.
     */
    public static final class Config {
        public final TrackGroups[] books;
        public final int[] offsets;
        public final int[][][] table;
        public final int[] lengths;
        public final int count;

        public Config(int[] offsets, TrackGroups[] books, int[] lengths, int[][][] table, TrackGroups trackGroups) {
            this.offsets = offsets;
            this.books = books;
            this.table = table;
            this.lengths = lengths;
            count = offsets.length;
        }
    }

}
