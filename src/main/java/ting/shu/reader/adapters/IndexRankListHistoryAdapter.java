/*
 * Feeds a RecyclerView in which each row shows up to five ranked books from one
 * IndexRankListParcel in rankList. onCreateViewHolder inflates the row layout and the ViewHolder
 * looks up its views. onBindViewHolder reads the row's book list, shows one slot layout per book
 * (at most five) and hides the rest, then fills slots 1 to 4 through bindRank1 to bindRank4 and
 * slot 5 inline. Each slot gets a title, a running rank number taken from the row position, the
 * score as text and as stars, and a cover loaded with the referer from rankData. Clicking a row
 * opens RankListActivity with the adapter's bookList.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.DensityUtil;
import ting.shu.reader.ImageLoader;
import ting.shu.reader.LayoutUtils;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.IndexRankListParcel;
import ting.shu.reader.data.sql.WebSourceRankData;
import ting.shu.reader.ui.RankListActivity;
import ting.shu.reader.widget.RoundImageView;

public class IndexRankListHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both for cover loading and for starting RankListActivity from a row click.
     */
    public Context context;
    /**
     * One entry per row. getItemCount and onBindViewHolder read it directly, so code that changes
     * it must notify the adapter for RecyclerView to redraw.
     */
    public List<IndexRankListParcel> rankList = new ArrayList<IndexRankListParcel>();
    /**
     * Supplies the image referer for every cover load. It must be non-null whenever a bound row
     * has at least one book.
     */
    public WebSourceRankData rankData;
    /**
     * Passed whole to RankListActivity on any row click. It is cast to ArrayList there, so
     * anything assigned here must be an ArrayList or the click throws ClassCastException.
     */
    public List<BookParcel> bookList = new ArrayList<>();


    /**
     * Every access casts holder to ViewHolder, so only holders made by onCreateViewHolder may
     * reach this method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // get throws for a position outside rankList. RecyclerView only passes positions below
        // getItemCount.
        IndexRankListParcel rankListParcel = rankList.get(position);
        TextView tvRankTitle = ((ViewHolder) holder).tvRankTitle;
        // Only the first row shows the section header. INVISIBLE rather than GONE keeps the
        // header's space in later rows.
        if (position == 0) {
            tvRankTitle.setVisibility(View.VISIBLE);
        } else {
            tvRankTitle.setVisibility(View.INVISIBLE);
        }
        // Every branch below sets all five slot layouts, because a recycled holder keeps the
        // visibility left over from the row it showed before.
        List<BookParcel> list = rankListParcel.getVideoList();
        // A null or empty list hides all five slots but still keeps the header handling and the
        // click listener.
        if (list == null || list.isEmpty()) {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.GONE);
            bindRank1(holder, list, position);
        } else if (list.size() == 2) {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.GONE);
            bindRank1(holder, list, position);
            bindRank2(holder, list, position);
        } else if (list.size() == 3) {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.GONE);
            bindRank1(holder, list, position);
            bindRank2(holder, list, position);
            bindRank3(holder, list, position);
        } else if (list.size() == 4) {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.GONE);
            bindRank1(holder, list, position);
            bindRank2(holder, list, position);
            bindRank3(holder, list, position);
            bindRank4(holder, list, position);
        } else {
            ((ViewHolder) holder).rlytRank1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank2.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank3.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank4.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytRank5.setVisibility(View.VISIBLE);
            // Five or more books: only the first five are shown and any extra entries are ignored.
            // Slot 5 is filled inline below with the same steps the bindRank methods use.
            bindRank1(holder, list, position);
            bindRank2(holder, list, position);
            bindRank3(holder, list, position);
            bindRank4(holder, list, position);
            ((ViewHolder) holder).tvTitle5.setText(list.get(4).getTitle());
            ((ViewHolder) holder).tvNum5.setText(position * 5 + 5 + "");
            // TextUtils.isEmpty is true for both null and "", so a missing score hides the text.
            // The else branch resets VISIBLE for recycled holders.
            if (TextUtils.isEmpty(list.get(4).getScore())) {
                ((ViewHolder) holder).tvRate5.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).tvRate5.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvRate5.setText(list.get(4).getScore());
            }

            // The score is halved into stars, so "8.6" gives 4.3. A null score makes Float.valueOf
            // throw NullPointerException and empty or non-numeric text throws
            // NumberFormatException, and both are caught to show 4 stars.
            try {
                ((ViewHolder) holder).rantingBar5.setStar(Float.valueOf(list.get(4).getScore()) / 2);
            } catch (Exception e) {
                ((ViewHolder) holder).rantingBar5.setStar(4);
            }

            ImageLoader.loadCover(context, list.get(4).getCoverUrl(),
                    rankData.getImgRefererRank(),
                    ((ViewHolder) holder).ivGallery5, null);
        }

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            // Starts RankListActivity with a fixed title string and the adapter-wide bookList
            // rather than the clicked row's books, so every row passes the same list.
            @Override
            public void onClick(View v) {
                List<BookParcel> videoParcelList = bookList;
                Context context = IndexRankListHistoryAdapter.this.context;
                Intent intent = new Intent(context, RankListActivity.class);
                intent.putExtra("key_string", "热门小说");
                intent.putParcelableArrayListExtra("key_parcel_list",
                        (ArrayList) videoParcelList);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Both lists start empty, so the adapter shows no rows until rankList receives entries.
     */
    public IndexRankListHistoryAdapter(Context context, WebSourceRankData rankData) {
        this.context = context;
        this.rankData = rankData;
    }

    /**
     * Fills slot 4 from list.get(3). Callers must have at least four entries or get throws
     * IndexOutOfBoundsException. The rank is position*5+4, for example 9 on row 1.
     */
    public final void bindRank4(RecyclerView.ViewHolder holder, List<BookParcel> list, int position) {
        ((ViewHolder) holder).tvTitle4.setText(list.get(3).getTitle());
        ((ViewHolder) holder).tvNum4.setText(position * 5 + 4 + "");
        if (TextUtils.isEmpty(list.get(3).getScore())) {
            ((ViewHolder) holder).tvRate4.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).tvRate4.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvRate4.setText(list.get(3).getScore());
        }
        // The 4-star fallback also applies when tvRate4 was just hidden for an empty score, so an
        // unscored book still shows stars.
        try {
            ((ViewHolder) holder).rantingBar4.setStar(Float.valueOf(list.get(3).getScore()) / 2);
        } catch (Exception e) {
            ((ViewHolder) holder).rantingBar4.setStar(4);
        }
        ImageLoader.loadCover(context, list.get(3).getCoverUrl(),
                rankData.getImgRefererRank(),
                ((ViewHolder) holder).ivGallery4, null);
    }

    /**
     * Same steps as bindRank4 for slot 3, reading list.get(2), so the list needs three or more
     * entries. Row 0 shows rank 3 here.
     */
    public final void bindRank3(RecyclerView.ViewHolder holder, List<BookParcel> list, int position) {
        ((ViewHolder) holder).tvTitle3.setText(list.get(2).getTitle());
        ((ViewHolder) holder).tvNum3.setText(position * 5 + 3 + "");
        if (TextUtils.isEmpty(list.get(2).getScore())) {
            ((ViewHolder) holder).tvRate3.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).tvRate3.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvRate3.setText(list.get(2).getScore());
        }
        try {
            ((ViewHolder) holder).rantingBar3.setStar(Float.valueOf(list.get(2).getScore()) / 2);
        } catch (Exception e) {
            ((ViewHolder) holder).rantingBar3.setStar(4);
        }
        ImageLoader.loadCover(context, list.get(2).getCoverUrl(),
                rankData.getImgRefererRank(),
                ((ViewHolder) holder).ivGallery3, null);
    }


    /**
     * Fills slot 2 from list.get(1). onBindViewHolder calls it only for lists with two or more
     * entries, and the rank is position*5+2, for example 7 on row 1.
     */
    public final void bindRank2(RecyclerView.ViewHolder holder, List<BookParcel> list, int position) {
        ((ViewHolder) holder).tvTitle2.setText(list.get(1).getTitle());
        ((ViewHolder) holder).tvNum2.setText(position * 5 + 2 + "");
        if (TextUtils.isEmpty(list.get(1).getScore())) {
            ((ViewHolder) holder).tvRate2.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).tvRate2.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvRate2.setText(list.get(1).getScore());
        }
        try {
            ((ViewHolder) holder).rantingBar2.setStar(Float.valueOf(list.get(1).getScore()) / 2);
        } catch (Exception e) {
            ((ViewHolder) holder).rantingBar2.setStar(4);
        }
        ImageLoader.loadCover(context, list.get(1).getCoverUrl(),
                rankData.getImgRefererRank(),
                ((ViewHolder) holder).ivGallery2, null);
    }

    /**
     * Fills slot 1 from list.get(0) and is called for every non-empty list. The rank is
     * position*5+1, so row 0 starts at 1 and row 3 at 16.
     */
    public final void bindRank1(RecyclerView.ViewHolder holder, List<BookParcel> list, int position) {
        ((ViewHolder) holder).tvTitle1.setText(list.get(0).getTitle());
        ((ViewHolder) holder).tvNum1.setText(position * 5 + 1 + "");
        if (TextUtils.isEmpty(list.get(0).getScore())) {
            ((ViewHolder) holder).tvRate1.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).tvRate1.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvRate1.setText(list.get(0).getScore());
        }
        try {
            ((ViewHolder) holder).rantingBar1.setStar(Float.valueOf(list.get(0).getScore()) / 2);
        } catch (Exception e) {
            ((ViewHolder) holder).rantingBar1.setStar(4);
        }
        // Each load receives the current holder's image view, so a recycled holder is handed the
        // new row's URL on every bind.
        ImageLoader.loadCover(context, list.get(0).getCoverUrl(),
                rankData.getImgRefererRank(),
                ((ViewHolder) holder).ivGallery1, null);
    }

    @Override
    public int getItemCount() {
        // A null rankList counts as zero rows instead of throwing.
        return rankList == null ? 0 : rankList.size();
    }

    /**
     * viewType is not consulted, so all rows share one layout and one holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutUtils.inflate(parent, R.layout
                .rv_indexrank_rxstyle_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Field names and ids must match the binding class, which fills and clears exactly these
     * thirty-two views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank_title) public TextView tvRankTitle;

        @BindView(R.id.tv_more) public TextView tvMore;

        @BindView(R.id.iv_gallery1) public RoundImageView ivGallery1;
        @BindView(R.id.iv_gallery2) public RoundImageView ivGallery2;
        @BindView(R.id.iv_gallery3) public RoundImageView ivGallery3;
        @BindView(R.id.iv_gallery4) public RoundImageView ivGallery4;
        @BindView(R.id.iv_gallery5) public RoundImageView ivGallery5;

        @BindView(R.id.tv_num1) public TextView tvNum1;
        @BindView(R.id.tv_num2) public TextView tvNum2;
        @BindView(R.id.tv_num3) public TextView tvNum3;
        @BindView(R.id.tv_num4) public TextView tvNum4;
        @BindView(R.id.tv_num5) public TextView tvNum5;

        @BindView(R.id.tv_title1) public TextView tvTitle1;
        @BindView(R.id.tv_title2) public TextView tvTitle2;
        @BindView(R.id.tv_title3) public TextView tvTitle3;
        @BindView(R.id.tv_title4) public TextView tvTitle4;
        @BindView(R.id.tv_title5) public TextView tvTitle5;

        @BindView(R.id.rating_bar1) public RatingBar rantingBar1;
        @BindView(R.id.rating_bar2) public RatingBar rantingBar2;
        @BindView(R.id.rating_bar3) public RatingBar rantingBar3;
        @BindView(R.id.rating_bar4) public RatingBar rantingBar4;
        @BindView(R.id.rating_bar5) public RatingBar rantingBar5;

        @BindView(R.id.tv_rate1) public TextView tvRate1;
        @BindView(R.id.tv_rate2) public TextView tvRate2;
        @BindView(R.id.tv_rate3) public TextView tvRate3;
        @BindView(R.id.tv_rate4) public TextView tvRate4;
        @BindView(R.id.tv_rate5) public TextView tvRate5;

        @BindView(R.id.rlyt_rank_1) public RelativeLayout rlytRank1;
        @BindView(R.id.rlyt_rank_2) public RelativeLayout rlytRank2;
        @BindView(R.id.rlyt_rank_3) public RelativeLayout rlytRank3;
        @BindView(R.id.rlyt_rank_4) public RelativeLayout rlytRank4;
        @BindView(R.id.rlyt_rank_5) public RelativeLayout rlytRank5;

        public ViewHolder(View itemView) {
            super(itemView);
            // This call must come before the radius calls below, because it fills ivGallery1 to
            // ivGallery3. Without it those fields are null.
            ButterKnife.bind(this, itemView);
            // Only the first three covers get a corner radius from DensityUtil.dp(3). Covers 4 and
            // 5 are not given one here.
            ivGallery1.setCornerRadius(DensityUtil.dp(3));
            ivGallery2.setCornerRadius(DensityUtil.dp(3));
            ivGallery3.setCornerRadius(DensityUtil.dp(3));
        }
    }

}
