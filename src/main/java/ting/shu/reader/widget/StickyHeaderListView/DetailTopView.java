/*
 * Builds the book-detail header for a ListView and fills it from a BookDetailParcel. bindView
 * inflates the layout, binds its views, groups the three info rows into tvItems, fills them
 * through setData and adds the result as a list header. setData can be called again later to
 * refresh the same views, and it keeps the current parcel in a field for the click handlers.
 * onViewClicked opens the detail URL from the third row, or asks the detail screen's presenter to
 * reload after a failed load.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ting.shu.reader.DensityUtil;
import ting.shu.reader.DetailPresenter;
import ting.shu.reader.ImageLoader;
import ting.shu.reader.ListBinder;
import ting.shu.reader.R;
import ting.shu.reader.SearchLauncher;
import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.widget.RoundImageView;

public class DetailTopView extends ListBinder {
    @BindView(R.id.iv_poster)
    public RoundImageView ivPoster;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_1)
    public TextView tv1;
    @BindView(R.id.tv_2)
    public TextView tv2;
    @BindView(R.id.tv_3)
    public TextView tv3;
    @BindView(R.id.llyt_tvs)
    public LinearLayout llytTvs;
    @BindView(R.id.flyt_banner)
    public FrameLayout flytBanner;
    @BindView(R.id.tv_retry)
    public TextView tvRetry;
    @BindView(R.id.llyt_empty)
    public LinearLayout llytEmpty;
    @BindView(R.id.pb_all)
    public ProgressBar pbAll;
    @BindView(R.id.rlyt_ing_retry)
    public RelativeLayout rlytIngRetry;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.llyt_content_1)
    public LinearLayout llytContent1;
    @BindView(R.id.llyt_top)
    public LinearLayout llytTop;
    /**
     * Parcel most recently passed to setData; the click handler reads it, and it stays null until
     * the first non-null parcel arrives.
     */
    public BookDetailParcel detailParcel;
    public Activity activity;

    /**
     * The three info rows in display order. The array is only built in bindView, so setData needs
     * bindView to run first.
     */
    public TextView[] tvItems;

    // Implemented by the detail screen; used to reload after a failed load
    public interface Listener {

    }

    /**
     * Set by the owner after construction; while it is null, the retry click does nothing.
     */
    public Listener listener;



    public DetailTopView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void bindView(Object data, ListView parent) {
        final BookDetailParcel detailParcel = (BookDetailParcel) data;

        // The view is inflated with attachToRoot false because addHeaderView attaches it to the
        // list below.
        final View convertView = inflater.inflate(R.layout.list_item_detail_top, parent, false);
        ButterKnife.bind(this, convertView);

        // This must come after ButterKnife.bind, or the array would hold null views.
        tvItems = new TextView[]{tv1, tv2, tv3};
        ivPoster.setCornerRadius(DensityUtil.dp2px(4));

        // setData runs before the header is added, so the list shows a filled header from the
        // start.
        setData(detailParcel);

        parent.addHeaderView(convertView);
    }


    // Cover URL loaded last, so the same image is not loaded again
    public String lastCoverUrl = "";

    /**
     * This may be called many times on the same bound views. A null parcel returns early and
     * leaves the previous content on screen.
     */
    public final void setData(final BookDetailParcel detailParcel) {

        if (detailParcel == null) {
            return;
        }
        this.detailParcel = detailParcel;
        llytTvs.setVisibility(View.VISIBLE);

        // Copies at most as many entries as there are rows. For example, a list of five entries
        // fills tv1 to tv3, and the remaining two are ignored.
        for (int i = 0; i < detailParcel.getTvsList().size(); i++) {
            if (i < tvItems.length) {
                tvItems[i].setText(detailParcel.getTvsList().get(i));
            }
        }

        // The last row is always overwritten with the detail URL, replacing any list entry placed
        // there. This is the URL that a tap on tv_3 opens.
        tvItems[tvItems.length-1].setText(detailParcel.getDetailUrl());



        // An empty title keeps the text already in the view.
        if (!TextUtils.isEmpty(detailParcel.getTitle())) {
            tvTitle.setText(detailParcel.getTitle());
        }
        // A description shorter than five characters is treated as missing. The fallback joins the
        // non-empty list entries with no separator, so ["A", "", "B"] becomes "AB". If the list is
        // empty, a fixed placeholder is shown.
        if (!TextUtils.isEmpty(detailParcel.getDesc()) && detailParcel.getDesc().length() >= 5) {
            tvDesc.setText(detailParcel.getDesc());
        } else {
            if (!detailParcel.getTvsList().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < detailParcel.getTvsList().size(); j++) {
                    if (!TextUtils.isEmpty(detailParcel.getTvsList().get(j))) {
                        sb.append(detailParcel.getTvsList().get(j));
                    }
                }
                tvDesc.setText(sb.toString());
            } else {
                tvDesc.setText("详情介绍暂无");
            }

        }
        // This replaces the listener on each call. The dialog shows the captured parcel's
        // getDesc(), even when the fallback text is what is displayed.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_contents, llytTop, false);
                ((TextView)dialogView.findViewById(R.id.tv_content)).setText(detailParcel.getDesc());

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView).show();
            }
        });

        // The cover is loaded only for URLs that start with "http". Repeating the same URL skips
        // the reload, so a refresh with an unchanged cover does not fetch it again.
        if (!TextUtils.isEmpty(detailParcel.getCoverUrl())&& detailParcel.getCoverUrl().startsWith("http")) {
            if (!detailParcel.getCoverUrl().equals(lastCoverUrl)){
                lastCoverUrl = detailParcel.getCoverUrl();
                ImageLoader.loadImage(activity, lastCoverUrl, ivPoster, "");
            }
        }
    }


    @OnClick({ R.id.tv_3, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_3://来源网站


                // Nothing opens before a parcel is set or when its detail URL is empty.
                if (detailParcel != null && !TextUtils.isEmpty(detailParcel.getDetailUrl())) {

                    SearchLauncher.openWebPage(activity,
                            detailParcel.getDetailUrl(), "", true);
                }
                break;
            case R.id.tv_retry://加载失败重试
                // The retry reaches the detail screen through the listener and reloads with that
                // screen's book URL, title and source, passing false.
                if (listener != null) {
                    ((DetailPresenter) ((DetailActivity.TopViewListener) listener).outer.presenter)
                            .loadDetail(((DetailActivity.TopViewListener) listener).outer.bookUrl, false, ((DetailActivity.TopViewListener) listener).outer.bookTitle, ((DetailActivity.TopViewListener) listener).outer.bookSource);
                }
                break;
        }
    }
}
