/*
 * Only fields are bound here, with no click listeners. The constructor looks up nine ids into
 * RankListActivity fields, and unbind sets the same nine back to null. Each lookup fails at bind
 * time with the field's name if the layout lacks the id or the view has another class. target
 * doubles as the bound flag and is cleared first, so a second unbind throws.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

/** Binds the rank list screen's views into RankListActivity fields. */
public class RankListActivity_ViewBinding implements Unbinder {
  public RankListActivity target;

  @UiThread
  public RankListActivity_ViewBinding(RankListActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    // ivColor is declared as RoundImageView, so the iv_color view must be that class or a
    // subclass.
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", RoundImageView.class);
    target.ivCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'ivCoverBg'", ImageView.class);
    target.ivCoverMask = Utils.findRequiredViewAsType(source, R.id.iv_cover_mask, "field 'ivCoverMask'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views of the unbound layout.
    target.appBar = null;
    target.collapsingToolbar = null;
    target.ivColor = null;
    target.ivCoverBg = null;
    target.ivCoverMask = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.tvHot = null;
    target.tvTitle = null;
  }
}
