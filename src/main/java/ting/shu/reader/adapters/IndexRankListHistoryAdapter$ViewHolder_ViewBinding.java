/*
 * Looks up each view of one rank-list row by resource id and stores it in the matching field of an
 * IndexRankListHistoryAdapter.ViewHolder, then clears those fields again in unbind. The
 * constructor runs once with the row's root view. unbind may run only once after that, because it
 * drops its own target reference first and throws on a second call. The constructor sets the same
 * thirty-two views that unbind nulls, so a view added to the holder has to be added to both lists.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

public class IndexRankListHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is kept so unbind knows what to clear, and unbind sets
   * it to null to mark the binding as released.
   */
  public IndexRankListHistoryAdapter.ViewHolder target;

  /**
   * Each lookup searches source's view tree for the id and casts the result to the given class.
   * The library throws IllegalStateException naming the quoted field if the view is missing or has
   * another type, so a layout missing any of these ids fails here rather than later in
   * onBindViewHolder.
   */
  @UiThread
  public IndexRankListHistoryAdapter$ViewHolder_ViewBinding(
      IndexRankListHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row header and the more label come first. After them, one group of six views repeats for
    // each ranked slot, and the suffixes 1 to 5 match the slots the adapter fills.
    target.tvRankTitle = Utils.findRequiredViewAsType(source, R.id.tv_rank_title, "field 'tvRankTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlytRank1 = Utils.findRequiredViewAsType(source, R.id.rlyt_rank_1, "field 'rlytRank1'", RelativeLayout.class);
    target.ivGallery1 = Utils.findRequiredViewAsType(source, R.id.iv_gallery1, "field 'ivGallery1'", RoundImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.rantingBar1 = Utils.findRequiredViewAsType(source, R.id.rating_bar1, "field 'rantingBar1'", RatingBar.class);
    target.tvRate1 = Utils.findRequiredViewAsType(source, R.id.tv_rate1, "field 'tvRate1'", TextView.class);
    target.rlytRank2 = Utils.findRequiredViewAsType(source, R.id.rlyt_rank_2, "field 'rlytRank2'", RelativeLayout.class);
    target.ivGallery2 = Utils.findRequiredViewAsType(source, R.id.iv_gallery2, "field 'ivGallery2'", RoundImageView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.rantingBar2 = Utils.findRequiredViewAsType(source, R.id.rating_bar2, "field 'rantingBar2'", RatingBar.class);
    target.tvRate2 = Utils.findRequiredViewAsType(source, R.id.tv_rate2, "field 'tvRate2'", TextView.class);
    target.rlytRank3 = Utils.findRequiredViewAsType(source, R.id.rlyt_rank_3, "field 'rlytRank3'", RelativeLayout.class);
    target.ivGallery3 = Utils.findRequiredViewAsType(source, R.id.iv_gallery3, "field 'ivGallery3'", RoundImageView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    target.rantingBar3 = Utils.findRequiredViewAsType(source, R.id.rating_bar3, "field 'rantingBar3'", RatingBar.class);
    target.tvRate3 = Utils.findRequiredViewAsType(source, R.id.tv_rate3, "field 'tvRate3'", TextView.class);
    target.rlytRank4 = Utils.findRequiredViewAsType(source, R.id.rlyt_rank_4, "field 'rlytRank4'", RelativeLayout.class);
    target.ivGallery4 = Utils.findRequiredViewAsType(source, R.id.iv_gallery4, "field 'ivGallery4'", RoundImageView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
    target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_num4, "field 'tvNum4'", TextView.class);
    target.rantingBar4 = Utils.findRequiredViewAsType(source, R.id.rating_bar4, "field 'rantingBar4'", RatingBar.class);
    target.tvRate4 = Utils.findRequiredViewAsType(source, R.id.tv_rate4, "field 'tvRate4'", TextView.class);
    target.rlytRank5 = Utils.findRequiredViewAsType(source, R.id.rlyt_rank_5, "field 'rlytRank5'", RelativeLayout.class);
    target.ivGallery5 = Utils.findRequiredViewAsType(source, R.id.iv_gallery5, "field 'ivGallery5'", RoundImageView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tvTitle5'", TextView.class);
    target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tv_num5, "field 'tvNum5'", TextView.class);
    target.rantingBar5 = Utils.findRequiredViewAsType(source, R.id.rating_bar5, "field 'rantingBar5'", RatingBar.class);
    target.tvRate5 = Utils.findRequiredViewAsType(source, R.id.tv_rate5, "field 'tvRate5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexRankListHistoryAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With every field nulled, the holder no longer references the detached views, and any later
    // access through these fields throws NullPointerException.
    target.tvRankTitle = null;
    target.tvMore = null;
    target.rlytRank1 = null;
    target.ivGallery1 = null;
    target.tvTitle1 = null;
    target.tvNum1 = null;
    target.rantingBar1 = null;
    target.tvRate1 = null;
    target.rlytRank2 = null;
    target.ivGallery2 = null;
    target.tvTitle2 = null;
    target.tvNum2 = null;
    target.rantingBar2 = null;
    target.tvRate2 = null;
    target.rlytRank3 = null;
    target.ivGallery3 = null;
    target.tvTitle3 = null;
    target.tvNum3 = null;
    target.rantingBar3 = null;
    target.tvRate3 = null;
    target.rlytRank4 = null;
    target.ivGallery4 = null;
    target.tvTitle4 = null;
    target.tvNum4 = null;
    target.rantingBar4 = null;
    target.tvRate4 = null;
    target.rlytRank5 = null;
    target.ivGallery5 = null;
    target.tvTitle5 = null;
    target.tvNum5 = null;
    target.rantingBar5 = null;
    target.tvRate5 = null;
  }
}
