/*
 * Pairs the renderers chosen for playback with track groups built from the selections and an
 * opaque info object, one index per renderer.
 */
package ting.shu.reader;

import androidx.annotation.Nullable;

public final class TrackSelectorResult {
  /**
   * Set once from renderers.length; the array is stored by reference, so later changes to its
   * slots change what isRendererEnabled reports but never this count.
   */
  public final int rendererCount;

  public final Renderer[] renderers;
  public final TrackGroupArray tracks;
  public final Object info;

  /**
   * Compares only the renderer and track at index; index must be in range for both selections.
   */
  public boolean isEquivalentTo(@Nullable TrackSelectorResult other, int index) {
      if (other == null) {
          return false;
      }

      // Index-only comparison, so results that differ at other indexes can still be equivalent
      // here.
      return ObjectUtils.isEqual(this.renderers[index], other.renderers[index]) &&
              ObjectUtils.isEqual(this.tracks.trackGroups[index], other.tracks.trackGroups[index]);
  }
  public TrackSelectorResult(Renderer[] renderers, TrackSelection[] trackSelections, Object info) {
      this.renderers = renderers;
      this.tracks = new TrackGroupArray(trackSelections);
      this.info = info;
      this.rendererCount = renderers.length;
  }

  public boolean isRendererEnabled(int index) {
      // A null renderer slot means that renderer is disabled.
      return renderers[index] != null;
  }
}
