/*
 * Shows a book's detail page and lets the user start playback, collect the book or change how its
 * episodes are laid out. The book's identity comes from intent extras. The web source is looked up
 * by its code and handed to the presenter, which drives the page through showLoading, showEmpty
 * and showBookDetail. showBookDetail fills the texts and cover, picks a grid or list layout, then
 * reads the saved play record to mark the last episode and reveal the content. Playback goes
 * through savePlayRecord, which replaces the shared App.playBookData and App.playList, starts an
 * EpisodeCacheTask and opens the player, while event-bus subscribers keep the collect icon and
 * playing mark current.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.CountCallback;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.CollectCountCallback;
import ting.shu.reader.DetailPresenter;
import ting.shu.reader.DetailScrollListener;
import ting.shu.reader.DetailView;
import ting.shu.reader.DurationFormatter;
import ting.shu.reader.EpisodeCacheTask;
import ting.shu.reader.EpisodeClickListener;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.WebSourcePresenter;
import ting.shu.reader.adapters.SeasonEpisodeAdapter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.event.CollectEvent;
import ting.shu.reader.data.event.UpdateAdapterEvent;
import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.widget.ExpandableTextView;
import ting.shu.reader.widget.RoundImageView;
import ting.shu.reader.widget.decoration.GridSpanDecoration;
import ting.shu.reader.widget.decoration.SpacesItemDecoration;

/**
 * Implements DetailView so the presenter can switch the page between its loading, empty and filled
 * states.
 */
public class DetailActivity extends BaseActivity implements DetailView {

    @BindView(R.id.fab_go_top)
    public FloatingActionButton fabGoTop;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_collect)
    public ImageView ivCollect;
    @BindView(R.id.iv_go_play)
    public ImageView ivGoPlay;
    @BindView(R.id.iv_grid)
    public ImageView ivGrid;
    @BindView(R.id.iv_poster)
    public RoundImageView ivPoster;
    @BindView(R.id.llyt_content)
    public LinearLayout llytContent;
    @BindView(R.id.llyt_empty)
    public LinearLayout llytEmpty;
    @BindView(R.id.nest_view)
    public NestedScrollView nestView;
    @BindView(R.id.pb_all)
    public ProgressBar pbAll;
    @BindView(R.id.rlyt_ing_retry)
    public RelativeLayout rlytIngRetry;
    @BindView(R.id.rv_episode)
    public RecyclerView rvEpisode;
    @BindView(R.id.tv_1)
    public TextView tv1;
    @BindView(R.id.tv_2)
    public TextView tv2;
    @BindView(R.id.tv_3)
    public TextView tv3;
    @BindView(R.id.tv_bar_title)
    public TextView tvBarTitle;
    @BindView(R.id.expand_text_view)
    public ExpandableTextView tvDesc;
    @BindView(R.id.tv_go_play)
    public TextView tvGoPlay;
    @BindView(R.id.tv_history)
    public TextView tvHistory;
    @BindView(R.id.tv_no_desc)
    public TextView tvNoDesc;
    @BindView(R.id.tv_order)
    public TextView tvOrder;
    @BindView(R.id.tv_source)
    public TextView tvSource;
    @BindView(R.id.tv_tag)
    public TextView tvTag;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_websource)
    public TextView tvWebsource;

    /**
     * Holds the episode list plus the selected index and episode that the go-play and order
     * handlers read and rewrite.
     */
    public SeasonEpisodeAdapter adapter;

    /**
     * Built in initData from the three info TextViews; showBookDetail fills them in this order.
     */
    public TextView[] tvArray;
    /**
     * Web source code from the intent, used for the source lookup, stored as the record's site
     * code and passed to collectBook.
     */
    public String sourceName = "";
    public String bookUrl = "";
    public String title = "";
    public String coverUrl = "";
    public String artist = "";
    /**
     * Stays null until showBookDetail receives a book; the collect and cache handlers check it
     * before use.
     */
    public BookDetailParcel bookDetail;
    /**
     * Null until the lookup in initData finishes, and stays null if no source matches;
     * savePlayRecord then stores "N/A" as the site name.
     */
    public WebSourceData webSource;

    public float scrollY = 0.0F;
    /**
     * Tracks the layout applied by setGridLayout, so the grid toggle can flip it.
     */
    public boolean gridMode = true;

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public Presenter createPresenter() {
        return new WebSourcePresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));

        // Five string extras carry the source code, title, cover URL, artist and book URL; any of
        // them may be null if the caller did not set it.
        sourceName = getIntent().getStringExtra("key_string");
        title = getIntent().getStringExtra("key_string_one");
        coverUrl = getIntent().getStringExtra("key_string_two");
        artist = getIntent().getStringExtra("key_string_three");
        bookUrl = getIntent().getStringExtra("key_string_4");

        // An empty intent title leaves both title views untouched; showBookDetail may later
        // replace the title from the parsed detail.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvBarTitle.setText(title);
        }
        // Shows the book URL underlined as a link; tapping it opens the page through the tv_source
        // click case.
        tvSource.setText(Html.fromHtml(TextBuilder.startBuilder("<u>")
                .append(bookUrl)
                .append("</u>")
                .toString()));

        // Starts in the loading state, the same view combination that showLoading sets.
        llytContent.setVisibility(View.GONE);
        rlytIngRetry.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.GONE);
        pbAll.setVisibility(View.VISIBLE);

        // Counts this book's collect records so the callback can set the initial collect icon.
        AppDataUtils.countBookCollect(bookUrl, new CollectCountCallback(this));

        ivPoster.setCornerRadius(AppDataUtils.dpToPx(4));
        Preconditions.loadImage(activity, coverUrl, ivPoster, "");

        tvArray = new TextView[]{tv1, tv2, tv3};

        LinearLayoutManager horizontal = new LinearLayoutManager(activity);
        horizontal.setOrientation(RecyclerView.HORIZONTAL);
        // Initial layout is a 4-column grid with exactly one decoration, matching
        // setGridLayout(true), so a later removeItemDecorationAt(0) removes this same decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        rvEpisode.addItemDecoration(new GridSpanDecoration(AppDataUtils.dpToPx(15)));

        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page instead of
        // the list scrolling on its own.
        rvEpisode.setNestedScrollingEnabled(false);
        rvEpisode.setLayoutManager(gridLayoutManager);
        adapter = new SeasonEpisodeAdapter(activity, new ArrayList<>());
        // Episode taps are routed back to this activity through the listener.
        adapter.host = new EpisodeClickListener(this);
        rvEpisode.setAdapter(adapter);
        // The listener receives this activity, so scroll handling can reach its views.
        nestView.setOnScrollChangeListener(new DetailScrollListener(this));

        // Asynchronous lookup; webSource stays null until onFinish runs.
        AppDataUtils.findWebSourceByCode(sourceName, new FindCallback<WebSourceData>() {
            @Override
            public void onFinish(WebSourceData t) {
                webSource = t;

                ((DetailPresenter) presenter).onSourceLoaded(webSource, title, bookUrl);

                // The presenter is notified even when no source was found; the source name and the
                // analytics event need a non-null source.
                if (webSource != null) {
                    tvWebsource.setText(webSource.getName());

                    HashMap map = TextBuilder.pairsToMap("title", title, "webName", webSource.getName());
                    map.put("webUrl", bookUrl);
                    MobclickAgent.onEventObject(App.appContext, "seasonDetail", map);
                }
            }
        });
    }

    /**
     * Swaps the episode list between a 4-column grid and a vertical list, replacing the single
     * spacing decoration each time so spacing never stacks. The icon is set to match, and the mode
     * is stored last for the toggle.
     */
    public final void setGridLayout(boolean gridMode) {
        RecyclerView.LayoutManager layoutManager;
        if (gridMode) {
            ivGrid.setImageResource(R.drawable.ic_grid);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            rvEpisode.setNestedScrollingEnabled(false);
            // removeItemDecorationAt(0) throws when the list has no decoration; catching it lets
            // the new decoration still be added.
            try {
                rvEpisode.removeItemDecorationAt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rvEpisode.addItemDecoration(new GridSpanDecoration(AppDataUtils.dpToPx(15)));

            layoutManager = gridLayoutManager;
        } else {
            ivGrid.setImageResource(R.drawable.ic_list);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            rvEpisode.setNestedScrollingEnabled(false);
            try {
                rvEpisode.removeItemDecorationAt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rvEpisode.addItemDecoration(new SpacesItemDecoration(AppDataUtils.dpToPx(15), 1));
            layoutManager = linearLayoutManager;
        }
        rvEpisode.setLayoutManager(layoutManager);
        this.gridMode = gridMode;
    }

    @Override
    public void showBookDetail(BookDetailParcel book) {
        // A null book is ignored and the page stays in whatever state it was in.
        if (book == null) {
            return;
        }
        bookDetail = book;

        // Only the first three entries are shown; with fewer entries the remaining TextViews keep
        // their old text.
        for (int i = 0; i < bookDetail.getTvsList().size(); i++) {
            if (i < tvArray.length) {
                tvArray[i].setText(bookDetail.getTvsList().get(i));
            }
        }

        if (!TextUtils.isEmpty(bookDetail.getTitle())) {
            title = bookDetail.getTitle();
            tvTitle.setText(title);
        }

        // A description shorter than 5 characters counts as missing. For example, a 3-character
        // desc with two non-empty tvsList entries shows those entries joined without a separator.
        // With no entries, the placeholder view is shown instead.
        if (TextUtils.isEmpty(bookDetail.getDesc()) || bookDetail.getDesc().length() < 5) {
            if (bookDetail.getTvsList().isEmpty()) {
                tvDesc.setText("");
                tvDesc.setVisibility(View.GONE);
                tvNoDesc.setVisibility(View.VISIBLE);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < bookDetail.getTvsList().size(); i++) {
                    if (!TextUtils.isEmpty(bookDetail.getTvsList().get(i))) {
                        stringBuilder.append(bookDetail.getTvsList().get(i));
                    }
                }
                tvDesc.setText(stringBuilder.toString());
                tvDesc.setVisibility(View.VISIBLE);
                tvNoDesc.setVisibility(View.GONE);
            }
        } else {
            tvDesc.setText(bookDetail.getDesc());
            tvDesc.setVisibility(View.VISIBLE);
            tvNoDesc.setVisibility(View.GONE);
        }

        // The cover is replaced only by a different URL starting with "http"; otherwise the
        // intent's cover URL is kept and reloaded below.
        if (!TextUtils.isEmpty(bookDetail.getCoverUrl())
                && bookDetail.getCoverUrl().startsWith("http")
                && !bookDetail.getCoverUrl().equals(coverUrl)) {
            coverUrl = bookDetail.getCoverUrl();
        }

        try {
            if (bookDetail != null
                    && bookDetail.getEpisodeList() != null
                    && !bookDetail.getEpisodeList().isEmpty()) {
                // Layout is chosen from the length of the first episode's label: a label of 3
                // characters keeps the grid, while one of 8 or more characters switches to the
                // list.
                double totalLong = bookDetail.getEpisodeList().get(0).getCount().length();
                if (totalLong > 7) {
                    setGridLayout(false);
                } else {
                    setGridLayout(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Preconditions.loadImage(activity, coverUrl, ivPoster, "");

        // Looks up the saved play record for this book asynchronously; the content stays hidden
        // until it returns.
        LitePal.where("bookUrl = ?", bookUrl)
                .findFirstAsync(PlayBookData.class)
                .listen(new FindCallback<PlayBookData>() {
                    @Override
                    public void onFinish(PlayBookData t) {
                        // With no record, or a record without an episode name, the history shows
                        // the empty label and the go-play control uses its inactive colour and
                        // icon.
                        if (t == null || TextUtils.isEmpty(t.getCurrentEpisodeName())) {
                            tvHistory.setText("上次记录：暂无");

                            tvGoPlay.setTextColor(ContextCompat.getColor(activity, R.color.go_play_none));
                            ivGoPlay.setImageResource(R.drawable.ic_go_play);
                        } else {
                            tvHistory.setText(TextBuilder.startBuilder("上次记录：")
                                    .append(t.getCurrentEpisodeName())
                                    .append("  ")
                                    .append(DurationFormatter.formatDuration(t.getCurrentEpisodePosition()))
                                    .toString());

                            tvGoPlay.setTextColor(ContextCompat.getColor(activity, R.color.web_indicator));
                            ivGoPlay.setImageResource(R.drawable.ic_go_play_on);
                        }
                        // The second argument names the episode to mark as last played; an empty
                        // string marks none.
                        if (t != null) {
                            adapter.setEpisodes(bookDetail.getEpisodeList(), t.getCurrentEpisodeName());
                        } else {
                            adapter.setEpisodes(bookDetail.getEpisodeList(), "");
                        }

                        // This is the only place the content becomes visible, so the page leaves
                        // the loading state only after the play-record lookup finishes.
                        llytContent.setVisibility(View.VISIBLE);
                        rlytIngRetry.setVisibility(View.GONE);
                        llytEmpty.setVisibility(View.GONE);
                        pbAll.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void showLoading() {
        llytContent.setVisibility(View.GONE);
        rlytIngRetry.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.GONE);
        pbAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        llytContent.setVisibility(View.GONE);
        rlytIngRetry.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.VISIBLE);
        pbAll.setVisibility(View.GONE);
    }

    /**
     * Static entry point that just delegates to savePlayRecord on the given activity.
     */
    public static void startPlay(DetailActivity activity, String title, String url, List episodes) {
        activity.savePlayRecord(title, url, episodes);
    }

    /**
     * Builds a new play record for the chosen episode and makes it the shared current book, then
     * replaces the shared play list with the given episodes. It starts a cache task over those
     * episodes and opens the player on the episode URL. The intro is read from bookDetail, so the
     * page must have shown a book first.
     */
    public final void savePlayRecord(String title, String url, List<EpisodeParcel> episodes) {
        PlayBookData currentBook = new PlayBookData();
        currentBook.setArtist(artist);
        currentBook.setBookUrl(bookUrl);
        currentBook.setCoverUrl(coverUrl);
        currentBook.setCurrentEpisodeName(title);
        currentBook.setCurrentEpisodeUrl(url);
        currentBook.setIntro(bookDetail.getDesc());
        currentBook.setSiteCode(sourceName);
        currentBook.setSiteName(webSource != null ? webSource.getName() : "N/A");
        currentBook.setTitle(this.title);
        currentBook.setTimestamp(System.currentTimeMillis());
        // When the chosen book is the one already playing, its skip-beginning and skip-end
        // settings carry over into the new record; for a different book they are left at the
        // record's defaults.
        if (App.playBookData.getBookUrl().equals(bookUrl)) {
            currentBook.setSkipBeginning(App.playBookData.getSkipBeginning());
            currentBook.setSkipEnd(App.playBookData.getSkipEnd());
        }

        App.playBookData = currentBook;

        // The shared play list is cleared and refilled, so it always mirrors the episodes passed
        // here.
        App.playList.clear();
        App.playList.addAll(episodes);

        EpisodeCacheTask cacheTask = new EpisodeCacheTask();
        cacheTask.listener = null;
        if (episodes != null && !episodes.isEmpty()) {
            // trailing entry that carries the book url for the cache task
            EpisodeParcel bookEntry = new EpisodeParcel();
            bookEntry.setCount("bookUrl");
            bookEntry.setLink(bookUrl);
            cacheTask.episodes.addAll(episodes);
            cacheTask.episodes.add(bookEntry);
        }
        // Asks the task to skip reading from the cache; it is started with no listener attached.
        cacheTask.readFromCache = false;
        cacheTask.execute();

        // The history label is updated at once, with the episode name only and no position.
        tvHistory.setText("上次记录：" + title);

        Preconditions.openPlayer(activity, url);
    }

    @OnClick({R.id.fab_go_top, R.id.btn_cache, R.id.btn_other_source, R.id.tv_retry, R.id.iv_back, R.id.rlyt_go_play, R.id.iv_collect, R.id.llyt_grid,
            R.id.tv_order, R.id.tv_source})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_go_top:
                nestView.scrollTo(0, 0);
                break;
            case R.id.iv_collect:
                // The collect state is re-counted at click time rather than read from the icon, so
                // a repeated tap always toggles against the stored state.
                AppDataUtils.countBookCollect(bookUrl, new CountCallback() {
                    @Override
                    public void onFinish(int count) {
                        if (count != 0) {
                            AppDataUtils.deleteBookCollect(bookUrl, new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    EventBus.getDefault().post(new CollectEvent(false));
                                }
                            });

                            // The icon and toast change right away, without waiting for the delete
                            // to finish; the CollectEvent is posted only once it has.
                            ivCollect.setImageResource(R.drawable.ic_menu_make_note);

                            ToastUtils.showShort(activity, "已删除收藏");
                        } else {
                            // Collecting needs the loaded detail for its description, so a tap
                            // before showBookDetail has run does nothing.
                            if (bookDetail == null) {
                                return;
                            }
                            ((DetailPresenter) presenter).collectBook(sourceName, title, bookUrl, coverUrl,
                                    bookDetail.getDesc(), artist);

                            ivCollect.setImageResource(R.drawable.ic_check_small);

                            ToastUtils.showShort(activity, "已添加收藏");
                        }
                    }
                });
                break;
            case R.id.llyt_grid:
                setGridLayout(!gridMode);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_retry:
                ((DetailPresenter) presenter).onSourceLoaded(webSource, title, bookUrl);
                break;
            case R.id.rlyt_go_play:
                boolean canPlay = true;
                // Playback from here needs an episode already selected in the adapter, such as one
                // marked from the play record; otherwise only a toast is shown.
                if (adapter == null || adapter.selectedEpisode == null) {
                    canPlay = false;
                }
                if (!canPlay) {
                    ToastUtils.showShort(activity, "定位错误，请手动播放");
                    break;
                }
                // Plays the selected episode with the adapter's whole episode list, in its current
                // order, as the new play list.
                savePlayRecord(adapter.selectedEpisode.getCount(), adapter.selectedEpisode.getLink(), adapter.episodes);
                break;
            case R.id.tv_order:
                // The list is reversed in place, so selectedIndex moves to the mirrored index and
                // selectedEpisode, re-read there, stays the same episode. The bounds check skips
                // both when the position lies past the end of the list.
                Collections.reverse(adapter.episodes);
                if (adapter.selectedIndex < adapter.episodes.size()) {
                    adapter.selectedIndex = adapter.episodes.size() - 1 - adapter.selectedIndex;
                    adapter.selectedEpisode = adapter.episodes.get(adapter.selectedIndex);
                }
                adapter.notifyDataSetChanged();

                // The label alternates between its two texts on each tap, tracking the current
                // order.
                String orderText = tvOrder.getText().toString();
                if (orderText.equals("反序")) {
                    tvOrder.setText("正序");
                } else {
                    tvOrder.setText("反序");
                }
                break;
            case R.id.btn_other_source:
                // Searching other sources is keyed by title, so an empty title stops with a toast.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showShort(activity, "书源名称为空");
                    return;
                }
                Preconditions.openBook(activity, title, false);
                break;
            case R.id.tv_source:
                Preconditions.openWebPage(activity, bookUrl, "", true);
                break;
            case R.id.btn_cache: {
                // The cache page opens only after the detail has loaded, because it needs the
                // episode list.
                if (bookDetail != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    MobclickAgent.onEventObject(App.appContext, "clearCachePage", map);

                    Preconditions.launch(activity, true, bookUrl, bookDetail.getEpisodeList());
                }
                break;
            }
        }
    }

    /**
     * Runs on the main thread and sets the collect icon from the event's flag, including the event
     * posted after a delete above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        if (event.isToCollect()) {
            ivCollect.setImageResource(R.drawable.ic_check_small);
        } else {
            ivCollect.setImageResource(R.drawable.ic_menu_make_note);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAdapterEvent(UpdateAdapterEvent event) {
        // marks the episode now playing when it is this book's
        if (adapter != null && App.playBookData.getBookUrl().equals(bookUrl)) {
            adapter.setEpisodes(null, App.playBookData.getCurrentEpisodeName());
        }
    }
}
