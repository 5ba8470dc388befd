/*
 * initData reads three extras and hands the adapter everything it needs: the select flag, the book
 * url that locates the cached files, the episode list and a callback holder. When extras are
 * missing it falls back to the shared App.playBookData and App.playList, so a screen opened from
 * the player works on what is playing. All list behaviour runs through EpisodeListAdapter and
 * AdapterListener, which reaches this screen through its activity field and the static
 * getBaseActivity.
 */
package ting.shu.reader.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ting.shu.reader.App;
import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.adapters.EpisodeListAdapter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.EpisodeParcel;

/**
 * A book's episodes with their cached files. With selectMode off (from the player) a tap returns
 * the episode's link as result 911; a long press deletes an episode's cached file.
 * Extras: key_boolean selectMode, key_string the book url (empty: the playing book),
 * key_parcel_list the episodes (none: the play list).
 */
public class EpisodeActivity extends BaseActivity {

    /**
     * False when the key_boolean extra is absent.
     */
    public boolean selectMode;
    /** Position of the playing episode, written by the adapter when it binds that row. */
    public int currentIndex;
    /** The book's url, which names its cache folder. */
    public String bookUrl;
    /**
     * True only for a non-null, non-empty key_string. It decides whether the adapter gets that url
     * or the playing book's url.
     */
    public boolean hasBookUrl;
    public EpisodeListAdapter adapter;
    /**
     * Set to this in initData and null before it.
     */
    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_episode;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = this;
        selectMode = getIntent().getBooleanExtra("key_boolean", false);
        bookUrl = getIntent().getStringExtra("key_string");
        hasBookUrl = !TextUtils.isEmpty(bookUrl);
        // Null when no list was passed, and the adapter then receives App.playList.
        List<EpisodeParcel> episodes = getIntent().getParcelableArrayListExtra("key_parcel_list");
        // Example: opened with no extras, the adapter gets selectMode false, App.playBookData's
        // url and App.playList. Opened with a url and a list, it gets both from the intent
        // instead.
        adapter = new EpisodeListAdapter(this, selectMode,
                hasBookUrl ? bookUrl : App.playBookData.getBookUrl(),
                episodes != null ? episodes : App.playList, new AdapterListener(this));
        RecyclerView rvEpisode = findViewById(R.id.rv_episode_list);
        rvEpisode.setLayoutManager(new LinearLayoutManager(this));
        rvEpisode.setAdapter(adapter);
    }

    /**
     * Gives AdapterListener and other outside classes the activity reference kept by the base
     * class.
     */
    public static BaseActivity getBaseActivity(EpisodeActivity activity) {
        return activity.activity;
    }

    /** Hands the list's taps to this screen. */
    public static class AdapterListener implements EpisodeListAdapter.EpisodeCallback {
        public final EpisodeActivity activity;

        public AdapterListener(EpisodeActivity activity) {
            this.activity = activity;
        }
    }
}
