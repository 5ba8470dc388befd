/*
 * The constructor does two jobs. It looks up 25 views by id into DetailActivity's fields. It then
 * gives ten ids, listed in one array, debounced listeners that pass the clicked view to
 * onViewClicked, which must tell them apart by id. The clicked views are kept in clickViews so
 * unbind can strip their listeners. The field views need no such list because unbind nulls the
 * fields directly.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ting.shu.reader.R;
import ting.shu.reader.widget.ExpandableTextView;
import ting.shu.reader.widget.RoundImageView;

/**
 * Wires DetailActivity's views and its click handler; unbind undoes all of it.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public DetailActivity target;

  /**
   * Parallel to the id array in the constructor: clickViews[i] is the view found for ids[i]. It is
   * null after unbind.
   */
  public View[] clickViews;

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not of the given class, so a
    // layout change fails at bind time rather than as a null later.
    target.fabGoTop = Utils.findRequiredViewAsType(source, R.id.fab_go_top, "field 'fabGoTop'", FloatingActionButton.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivGoPlay = Utils.findRequiredViewAsType(source, R.id.iv_go_play, "field 'ivGoPlay'", ImageView.class);
    target.ivGrid = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'ivGrid'", ImageView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", RoundImageView.class);
    target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    target.nestView = Utils.findRequiredViewAsType(source, R.id.nest_view, "field 'nestView'", NestedScrollView.class);
    target.pbAll = Utils.findRequiredViewAsType(source, R.id.pb_all, "field 'pbAll'", ProgressBar.class);
    target.rlytIngRetry = Utils.findRequiredViewAsType(source, R.id.rlyt_ing_retry, "field 'rlytIngRetry'", RelativeLayout.class);
    target.rvEpisode = Utils.findRequiredViewAsType(source, R.id.rv_episode, "field 'rvEpisode'", RecyclerView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    // tvDesc is bound to expand_text_view, whose id does not match the field name.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'tvDesc'", ExpandableTextView.class);
    target.tvGoPlay = Utils.findRequiredViewAsType(source, R.id.tv_go_play, "field 'tvGoPlay'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvNoDesc = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'tvNoDesc'", TextView.class);
    // tv_order and tv_source are both fields and entries in the click array below, so a renamed id
    // must change in both places.
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWebsource = Utils.findRequiredViewAsType(source, R.id.tv_websource, "field 'tvWebsource'", TextView.class);

    // iv_back, iv_collect, fab_go_top, tv_order and tv_source are also fields, while btn_cache,
    // btn_other_source, tv_retry, rlyt_go_play and llyt_grid are only clickable. Adding a click
    // needs only a new id here, because the loop and unbind both follow the array length.
    int[] ids = {R.id.fab_go_top, R.id.btn_cache, R.id.btn_other_source, R.id.tv_retry, R.id.iv_back, R.id.rlyt_go_play, R.id.iv_collect, R.id.llyt_grid, R.id.tv_order, R.id.tv_source};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The quoted text names the handler in the error thrown for a missing id.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // target is the final constructor parameter, so the listener keeps reaching the activity
          // after this.target is nulled until unbind removes the listener.
          target.onViewClicked(clicked);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws here instead of failing later on a null clickViews.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the unbound layout.
    target.fabGoTop = null;
    target.ivBack = null;
    target.ivCollect = null;
    target.ivGoPlay = null;
    target.ivGrid = null;
    target.ivPoster = null;
    target.llytContent = null;
    target.llytEmpty = null;
    target.nestView = null;
    target.pbAll = null;
    target.rlytIngRetry = null;
    target.rvEpisode = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tvBarTitle = null;
    target.tvDesc = null;
    target.tvGoPlay = null;
    target.tvHistory = null;
    target.tvNoDesc = null;
    target.tvOrder = null;
    target.tvSource = null;
    target.tvTag = null;
    target.tvTitle = null;
    target.tvWebsource = null;

    // Only views in clickViews got listeners, so field-only views such as ivGrid have none to
    // clear.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
