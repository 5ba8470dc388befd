/*
 * Ties the episode row holder's title, background frame and cached marker to their views in an
 * inflated row, and sets them back to null on unbind. A lookup fails when its id is missing or of
 * another type. A second unbind throws because the target has already been cleared.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class EpisodeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public EpisodeListAdapter.ViewHolder target;

  @UiThread
  public EpisodeListAdapter$ViewHolder_ViewBinding(EpisodeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.flytBg = Utils.findRequiredViewAsType(source, ting.shu.reader.R.id.flytBg, "field 'flytBg'", FrameLayout.class);
    target.cachedView = Utils.findRequiredViewAsType(source, ting.shu.reader.R.id.cachedView, "field 'cachedView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a repeated unbind be detected.
    this.target = null;

    target.titleView = null;
    target.flytBg = null;
    target.cachedView = null;
  }
}
