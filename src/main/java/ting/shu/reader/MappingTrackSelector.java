/*
 * Abstract track selector base. Its nested MappedTrackInfo holds, per renderer, the track type,
 * track groups, format support levels and adaptive support.
 */
package ting.shu.reader;

public abstract class MappingTrackSelector extends com.google.android.exoplayer2.trackselection.TrackSelector {
    /**
     * rendererCount always equals rendererTrackTypes.length, so rendererTrackTypes must not be null. The arrays are stored
     * without copying.
     */
    public static final class MappedTrackInfo {
        /**
         * Each array is read by renderer index; the constructor does not check that their lengths
         * agree.
         */
        public final com.google.android.exoplayer2.source.TrackGroupArray[] rendererTrackGroups;
        public final int[] rendererTrackTypes;
        /**
         * Support levels are indexed by renderer, then by track group, then by track within the
         * group.
         */
        public final int[][][] rendererFormatSupports;
        public final int[] rendererMixedMimeTypeAdaptiveSupports;
        public final int rendererCount;

        public MappedTrackInfo(int[] rendererTrackTypes, com.google.android.exoplayer2.source.TrackGroupArray[] rendererTrackGroups, int[] rendererMixedMimeTypeAdaptiveSupports, int[][][] rendererFormatSupports, com.google.android.exoplayer2.source.TrackGroupArray trackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
            this.rendererFormatSupports = rendererFormatSupports;
            this.rendererMixedMimeTypeAdaptiveSupports = rendererMixedMimeTypeAdaptiveSupports;
            // Three track types give rendererCount 3, and a null array throws NullPointerException
            // here.
            rendererCount = rendererTrackTypes.length;
        }
    }

}
