/*
 * Connects a SeasonEpisodeAdapter holder to its row by finding the episode text view by id. Unbind
 * refuses a second call, then clears that field.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class SeasonEpisodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SeasonEpisodeAdapter.ViewHolder target;

  @UiThread
  public SeasonEpisodeAdapter$ViewHolder_ViewBinding(SeasonEpisodeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when the row has no TextView under tvEpisode, and the field name appears in the
    // error.
    target.tvEpisode = Utils.findRequiredViewAsType(source, R.id.tvEpisode, "field 'tvEpisode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonEpisodeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEpisode = null;
  }
}
