package ting.shu.reader;

public abstract class DecoderBase extends com.google.android.exoplayer2.trackselection.TrackSelector {
    /**
     * count always equals offsets.length, so offsets must not be null. The arrays are stored
     * without copying.
     */
    public static final class Config {
        public final com.google.android.exoplayer2.source.TrackGroupArray[] books;
        public final int[] offsets;
        public final int[][][] table;
        public final int[] lengths;
        public final int count;

        public Config(int[] offsets, com.google.android.exoplayer2.source.TrackGroupArray[] books, int[] lengths, int[][][] table, com.google.android.exoplayer2.source.TrackGroupArray trackGroups) {
            this.offsets = offsets;
            this.books = books;
            this.table = table;
            this.lengths = lengths;
            count = offsets.length;
        }
    }

}
