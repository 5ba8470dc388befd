/*
 * Displays a ranked book list passed in through the launching intent, under a collapsing header
 * whose background is the first book's cover. onCreate reads the title and the parcelable book
 * list from the intent, and closes the screen at once if the list is missing or empty, so later
 * steps can read element 0. It then sizes the toolbar to sit below the transparent status bar. It
 * switches the toolbar title and status bar styling as the app bar fully expands or collapses, and
 * fills a vertical RecyclerView with the books.
 */
package ting.shu.reader.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.BasePresenter;
import ting.shu.reader.CoverLoadListener;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.adapters.RankListDetailAdapter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.utils.statusbarutils.StatusBarUtils;
import ting.shu.reader.widget.AppBarStateChangeListener;
import ting.shu.reader.widget.RoundImageView;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_color)
    public RoundImageView ivColor;
    @BindView(R.id.iv_cover_bg)
    public ImageView ivCoverBg;
    @BindView(R.id.iv_cover_mask)
    public ImageView ivCoverMask;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_hot)
    public TextView tvHot;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public List<BookParcel> bookList;
    public String title = "";

    /**
     * Zero means no status bar color: the collapse handler recolors the status bar, and the expand
     * handler restores transparency, only when this is nonzero.
     */
    public int statusBarColor = 0;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(activity);
        title = getIntent().getStringExtra("key_string");
        bookList = getIntent().getParcelableArrayListExtra("key_parcel_list");
        // Ends the activity before any view setup when there is nothing to show; the return
        // matters because the code below reads bookList.get(0).
        if (bookList == null || bookList.isEmpty()) {
            finish();
            return;
        }
        tvTitle.setText(title);
        tvHot.setText(title);

        ivCoverMask.setAlpha(0.55f);
        ivColor.setCornerRadius(AppDataUtils.dpToPx(10));

        // load the first book's cover into the header background
        Activity activity = this.activity;
        String coverUrl = bookList.get(0).getCoverUrl();
        ImageView coverView = ivCoverBg;
        CoverLoadListener.CoverCallback callback = new CoverLoadListener.CoverCallback() {
        };
        // Loads only with a non-empty cover URL and a target view, and for a BaseActivity only
        // when it is not finishing, since Glide rejects loads for a destroyed activity.
        if (!TextUtils.isEmpty(coverUrl) && coverView != null
                && (!(activity instanceof BaseActivity) || !activity.isFinishing())) {
            // The placeholder and error images both use the default cover drawable, so a slow or
            // failed load still shows an image in the header.
            Glide.with(activity)
                    .asBitmap()
                    .load(Preconditions.buildImageUrl(coverUrl, ""))
                    .centerCrop()
                    .placeholder(R.drawable.ic_cover_default)
                    .error(R.drawable.ic_cover_default)
                    .listener(new CoverLoadListener(callback, activity)).into(coverView);
        }

        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        BaseActivity baseActivity = this.activity;
        TypedValue value = new TypedValue();
        int actionBarSize;
        // Resolves the theme's actionBarSize attribute to pixels; if the theme lacks it, the size
        // stays 0 and the orientation-based fallback applies.
        if (baseActivity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(value.data,
                    baseActivity.getResources().getDisplayMetrics());
        } else {
            actionBarSize = 0;
        }
        // fall back to a default action bar height for the current orientation
        int actionBarHeight = actionBarSize <= 0
                ? AppDataUtils.dpToPx(baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 48 : 56)
                : actionBarSize;
        // The toolbar is made tall enough to reach under the transparent status bar. For example,
        // a 72 px status bar plus a 168 px action bar gives 240 px, and the top padding on the
        // next line shifts the toolbar content down by those 72 px.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(activity) + actionBarHeight;
        toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
        // Must come after the toolbar setup and before the getSupportActionBar calls, which have
        // no action bar to return until one is set here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_rank_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Reacts only to the fully expanded and fully collapsed states; intermediate states leave
        // the title and status bar as they were.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) { //展开状态
                    getSupportActionBar().setTitle("");
                    if (statusBarColor != 0) {
                        StatusBarUtils.makeStatusBarTransparent(activity);
                    }
                } else if (state == State.COLLAPSED) { //折叠状态
                    // The intent may supply a null title; TextUtils.isEmpty rejects both null and
                    // "", leaving the collapsed bar untitled.
                    if (!TextUtils.isEmpty(title)) {
                        getSupportActionBar().setTitle(title);
                    }
                    int color = statusBarColor;
                    if (color != 0) {
                        // draw the status bar background in the given color
                        Window window = activity.getWindow();
                        // Drawing the system bar background and clearing translucent status are
                        // both needed before setStatusBarColor takes visible effect.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(color);
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list read from the intent, already known to be non-empty.
        recyclerView.setAdapter(new RankListDetailAdapter(activity, bookList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Up navigation is routed to onBackPressed rather than to a parent activity; returning true
     * marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
