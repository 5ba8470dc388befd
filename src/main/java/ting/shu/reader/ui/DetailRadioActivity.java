/*
 * Detail screen for a single radio station, filled in stages. initData shows the title and cover
 * passed in the intent, switches to the loading state, starts a count query for bookUrl, and hands
 * the first stored radio source to the presenter's onRadioSourceSelected. The DetailView methods
 * switch the same four views among loading, content and empty states, and showBookDetail stores
 * the detail and may update title and cover. The click handler reads the shared fields title,
 * coverUrl, bookDetail and radioSource: collecting checks the stored count to decide between
 * delete and add, and the episode row plays only the first episode. A CollectEvent subscriber
 * keeps the collect icon in step.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.callback.CountCallback;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.event.CollectEvent;
import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.RadioSourcePresenter;
import ting.shu.reader.CollectCountCallback;
import ting.shu.reader.Presenter;
import ting.shu.reader.RadioSourceCallback;
import ting.shu.reader.DetailView;
import ting.shu.reader.widget.ExpandableTextView;
import ting.shu.reader.widget.RoundImageView;
import ting.shu.reader.AppDataUtils;

/**
 * 广播电台
 */

public class DetailRadioActivity extends BaseActivity implements DetailView {
    /**
     * The views below are assigned by DetailRadioActivity_ViewBinding from these ids, and its
     * unbind sets most of them back to null.
     */
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_poster)
    public RoundImageView ivPoster;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_episode)
    public TextView tvEpisode;
    @BindView(R.id.llyt_episode)
    public LinearLayout llytEpisode;
    @BindView(R.id.tv_desc)
    public ExpandableTextView tvDesc;
    @BindView(R.id.tv_no_desc)
    public TextView tvNoDesc;
    @BindView(R.id.iv_collect)
    public ImageView ivCollect;
    @BindView(R.id.llyt_content)
    public LinearLayout llytContent;
    @BindView(R.id.rlyt_ing_retry)
    public RelativeLayout rlytIngRetry;
    @BindView(R.id.llyt_empty)
    public LinearLayout llytEmpty;
    @BindView(R.id.pb_all)
    public ProgressBar pbAll;

    /**
     * These start as empty strings, but initData overwrites four of them with intent extras, which
     * are null when an extra is absent; showBookDetail may later replace title and coverUrl.
     */
    public String title = "";
    public String bookUrl = "";
    public String artist = "";
    public String coverUrl = "";
    /**
     * bookDetail stays null until showBookDetail gets a non-null detail, and radioSource stays
     * null until the find callback in initData returns; the click handler reads both.
     */
    public BookDetailParcel bookDetail;
    public WebSourceRadioData radioSource;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_radio;
    }

    @Override
    public Presenter createPresenter() {
        return new RadioSourcePresenter();
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));

        title = getIntent().getStringExtra("key_string_one");
        coverUrl = getIntent().getStringExtra("key_string_two");
        artist = getIntent().getStringExtra("key_string_three");

        // bookUrl is the key used for the collect count, delete and add, and it becomes the play
        // data's URL.
        bookUrl = getIntent().getStringExtra("key_string_4");

        // The intent title is shown only when present. showBookDetail may later replace it with the
        // detail's title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Starts in the same loading state that showLoading sets: content hidden, the overlay and
        // progress bar shown, and the empty message hidden.
        llytContent.setVisibility(View.GONE);
        rlytIngRetry.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.GONE);
        pbAll.setVisibility(View.VISIBLE);
        // The stored collect count for bookUrl is queried asynchronously, and its result goes to
        // CollectCountCallback with this activity.
        AppDataUtils.countBookCollect(bookUrl, new CollectCountCallback(this));
        ivPoster.setCornerRadius(AppDataUtils.dpToPx(4));

        // The intent cover is drawn at once so the poster is visible before the detail arrives;
        // showBookDetail loads it again, possibly from a newer URL.
        Preconditions.loadImage(activity, coverUrl, ivPoster, "");

        // The lookup is asynchronous, so radioSource is filled only when it finishes; the same
        // source, title and bookUrl are then handed to the presenter, and the start button resends
        // them later.
        AppDataUtils.findFirstWebSourceRadio(new FindCallback<WebSourceRadioData>() {
            @Override
            public void onFinish(WebSourceRadioData t) {
                radioSource = t;
                ((RadioSourceCallback) presenter).onRadioSourceSelected(t, title, bookUrl);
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
    public void showBookDetail(BookDetailParcel detail) {
        // A null detail leaves whatever state is on screen, such as the loading spinner,
        // unchanged.
        if (detail == null) {
            return;
        }
        bookDetail = detail;
        if (!TextUtils.isEmpty(bookDetail.getTitle())) {
            title = bookDetail.getTitle();
            tvTitle.setText(title);
        }
        // A description shorter than five characters counts as missing, so "abc" falls through to
        // the tvs list. Its non-empty entries are joined with no separator, so ["a", "", "b"]
        // gives "ab". An empty list shows the no-description label instead.
        if (TextUtils.isEmpty(bookDetail.getDesc()) || bookDetail.getDesc().length() < 5) {
            if (bookDetail.getTvsList().isEmpty()) {
                tvDesc.setText("");
                tvDesc.setVisibility(View.GONE);
                tvNoDesc.setVisibility(View.VISIBLE);
            } else {
                StringBuilder descStringBuilder = new StringBuilder();
                for (int i = 0; i < bookDetail.getTvsList().size(); i++) {
                    if (!TextUtils.isEmpty(bookDetail.getTvsList().get(i))) {
                        descStringBuilder.append(bookDetail.getTvsList().get(i));
                    }
                }
                tvDesc.setText(descStringBuilder.toString());
                tvDesc.setVisibility(View.VISIBLE);
                tvNoDesc.setVisibility(View.GONE);
            }
        } else {
            tvDesc.setText(bookDetail.getDesc());
            tvDesc.setVisibility(View.VISIBLE);
            tvNoDesc.setVisibility(View.GONE);
        }

        // The cover is replaced only by a non-empty URL starting with "http" that differs from the
        // current one, so a relative path such as "/img/a.jpg" keeps the intent cover; the image
        // is reloaded either way.
        if (!TextUtils.isEmpty(bookDetail.getCoverUrl())
                && bookDetail.getCoverUrl().startsWith("http")
                && !bookDetail.getCoverUrl().equals(coverUrl)) {
            coverUrl = bookDetail.getCoverUrl();
        }
        Preconditions.loadImage(activity, coverUrl, ivPoster, "");

        // Only the first episode is used. Its count text labels the row, and if that text is empty
        // tvEpisode keeps its previous text; the episode click plays the same entry.
        if (bookDetail.getEpisodeList() == null || bookDetail.getEpisodeList().isEmpty()) {
            llytEpisode.setVisibility(View.GONE);
        } else {
            llytEpisode.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookDetail.getEpisodeList().get(0).getCount())) {
                tvEpisode.setText(bookDetail.getEpisodeList().get(0).getCount());
            }
        }

        // Content state: the detail is visible, and the whole overlay, including the spinner, is
        // hidden.
        llytContent.setVisibility(View.VISIBLE);
        rlytIngRetry.setVisibility(View.GONE);
        llytEmpty.setVisibility(View.GONE);
        pbAll.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Empty state: the overlay stays visible but shows the empty message instead of the
        // progress bar.
        llytContent.setVisibility(View.GONE);
        rlytIngRetry.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.VISIBLE);
        pbAll.setVisibility(View.GONE);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the icon can be set here even when the event
     * is posted from a database callback such as the delete in onViewClicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        if (event.isToCollect()) {
            // collected icon
            ivCollect.setImageResource(R.drawable.ic_check_small);
        } else {
            // not collected icon
            ivCollect.setImageResource(R.drawable.ic_menu_make_note);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All four ids reach this method through the debounced listeners set in
     * DetailRadioActivity_ViewBinding.
     */
    @OnClick({R.id.tv_start, R.id.iv_back, R.id.iv_collect, R.id.llyt_episode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                //如果已经收藏，则在回调中取消收藏
                AppDataUtils.countBookCollect(bookUrl, new CountCallback() {
                    @Override
                    public void onFinish(int count) {
                        if (count != 0) {
                            // The icon and toast change at once, before the delete finishes;
                            // CollectEvent(false) is posted only when the delete callback returns,
                            // and onCollectEvent then sets the same icon.
                            AppDataUtils.deleteBookCollect(bookUrl, new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    EventBus.getDefault().post(new CollectEvent(false));
                                }
                            });
                            ivCollect.setImageResource(R.drawable.ic_menu_make_note);
                            ToastUtils.showShort(activity, "已删除收藏");
                        } else {
                            // Adding needs the detail's description. Until showBookDetail has stored a
                            // detail, tapping collect when nothing is saved does nothing.
                            if (bookDetail == null) {
                                return;
                            }
                            ((RadioSourceCallback) presenter).onSourceInfo("radio",
                                    title,
                                    bookUrl,
                                    coverUrl,
                                    bookDetail.getDesc(),
                                    artist);
                            ivCollect.setImageResource(R.drawable.ic_check_small);
                            ToastUtils.showShort(activity, "已添加收藏");
                        }
                    }
                });
                break;
            case R.id.llyt_episode:
                if (bookDetail.getEpisodeList() == null || bookDetail.getEpisodeList().isEmpty()) {
                    return;
                }

                // The play data marks this as a radio entry: the first episode's count is the
                // episode name and its link the episode URL, stamped with the current time.
                PlayBookData playBookData = new PlayBookData();
                playBookData.setRadio(true);
                playBookData.setArtist(artist);
                playBookData.setBookUrl(bookUrl);
                playBookData.setCoverUrl(coverUrl);
                playBookData.setCurrentEpisodeName(bookDetail.getEpisodeList().get(0).getCount());
                playBookData.setCurrentEpisodeUrl(bookDetail.getEpisodeList().get(0).getLink());
                playBookData.setIntro(bookDetail.getDesc());
                playBookData.setSiteName("广播电台");
                playBookData.setSiteCode("radio");
                playBookData.setTitle(title);
                playBookData.setTimestamp(System.currentTimeMillis());
                App.playBookData = playBookData;

                // The global play list is replaced by exactly one copied episode, so the player
                // sees a single-item list for this station.
                App.playList.clear();
                List<EpisodeParcel> rlist = new ArrayList<EpisodeParcel>();
                EpisodeParcel oneEp = new EpisodeParcel();
                oneEp.setLink(bookDetail.getEpisodeList().get(0).getLink());
                oneEp.setCount(bookDetail.getEpisodeList().get(0).getCount());
                rlist.add(oneEp);
                App.playList.addAll(rlist);

                // App.playBookData and App.playList are filled before this call, so they already
                // hold this station when the player is opened with the same link.
                Preconditions.openPlayer(activity, bookDetail.getEpisodeList().get(0).getLink());
                break;
            case R.id.tv_start:
                ((RadioSourceCallback) presenter).onRadioSourceSelected(radioSource, title, bookUrl);
                break;
            default:
                break;
        }
    }
}
