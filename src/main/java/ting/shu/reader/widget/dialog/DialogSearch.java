/*
 * Shows a dialog that searches several web sources for a keyword and lists the books they return,
 * or shows books passed in directly. Worker SearchThreads each take a token and then a source from
 * blocking queues and send that source's GET or POST search request. Each reply or failure adds an
 * entry to finished and updates the progress text. When finished holds total entries, clearState
 * stops the workers and callbacks, and showSearchFinished shows the count, offers a retry if
 * nothing was found and copies the results to the listener. Dismissing the dialog, or tapping the
 * stop view, cancels the search through the same state.
 */
package ting.shu.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.HttpClientProvider;
import ting.shu.reader.R;
import ting.shu.reader.R2;
import ting.shu.reader.SearchResultParser;
import ting.shu.reader.SearchTask;
import ting.shu.reader.HistoryStore;
import ting.shu.reader.adapters.EngineResultAdapter;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.ui.DetailActivityHandler;

/**
 * 搜索框
 */
public class DialogSearch {
    /**
     * Holds the result list; search callbacks append to its items, and they are read back when the
     * search ends.
     */
    public EngineResultAdapter adapter;
    public Dialog dialog;
    public View contentView;
    @BindView(R2.id.tvSearchStatus)
    public TextView tvSearchStatus;
    @BindView(R2.id.recyclerView)
    public RecyclerView rvEngine;
    @BindView(R2.id.progressBar)
    public ProgressBar pBar;
    @BindView(R2.id.viewProgress)
    public ProgressBar viewProgress;
    @BindView(R2.id.layoutRetry)
    public LinearLayout viewRetry;
    @BindView(R2.id.layoutIngRetry)
    public RelativeLayout layoutIngRetry;
    @BindView(R2.id.tvRetry)
    public TextView tvRetry;
    @BindView(R2.id.tvRetry2)
    public TextView tvRetry2;

    public String keyword;
    public String sourceName;
    public Activity activity;

    /**
     * cancelled keeps workers from taking new work, and stopped makes late network callbacks do
     * nothing; dismiss sets both, and clearState sets stopped.
     */
    public boolean cancelled, stopped;
    public SearchListener listener;

    public List<SearchThread> searchThreads = new ArrayList<>();

    /**
     * Workers block on tokens before each search, so the number of tokens added limits how many
     * source requests start.
     */
    public LinkedBlockingQueue<Integer> tokens;
    /**
     * Sources still to be searched; each take hands a source to exactly one worker.
     */
    public LinkedBlockingQueue<WebSourceData> sources;
    /**
     * Gets one entry per source that answered or failed; comparing its size with total decides
     * when the search is over.
     */
    public LinkedBlockingQueue<Integer> finished;

    /**
     * Number of sources expected to report; the search ends when finished.size() reaches it.
     */
    public int total = 0;
    public boolean hasResults = false;
    /**
     * Workers leave their loop once this is false, and clearState sets it false.
     */
    public boolean searching = false;

    /**
     * Builds the dialog around the inflated layout and binds its views before any view field is
     * used; the adapter must be set before either branch below fills or checks it.
     */
    public DialogSearch(Activity activity, final String keyword, List<BookParcel> parcels, String sourceName, SearchListener listener) {
        this.tokens = new LinkedBlockingQueue<>();
        this.sources = new LinkedBlockingQueue<>();
        this.finished = new LinkedBlockingQueue<>();

        this.activity = activity;
        this.keyword = keyword;
        this.listener = listener;
        this.sourceName = sourceName;

        contentView = LayoutInflater.from(activity).inflate(2131492927, null);
        ButterKnife.bind(this, contentView);

        dialog = new Dialog(activity,
                2131886324);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEngine.setLayoutManager(manager);

        adapter = new EngineResultAdapter(activity, sourceName);
        adapter.listener = new EngineResultAdapter.Listener() {
        };
        rvEngine.setAdapter(adapter);

        // hasResults starts false, so on construction the inner check always passes and a search
        // starts for a non-empty keyword; when books are given, they are shown at once instead.
        if (parcels == null || parcels.isEmpty()) {
            if(!hasResults || adapter.getItemCount() == 0) {
                hasResults = true;
                final String key = keyword;
                if (!TextUtils.isEmpty(key)) {
                    // An empty keyword starts nothing, which leaves the dialog with only its
                    // initial views.
                    HistoryStore.execute(new SearchTask(this, key));
                }
            }
        } else {
            adapter.selectedUrl = sourceName;
            adapter.items.addAll(parcels);
            adapter.notifyDataSetChanged();
            // false leaves the listener's book list untouched for books that were passed in.
            showSearchFinished(false);
        }
    }

    /**
     * Worker that keeps pulling one token and one source per round and sends that source's search,
     * until done, searching turning false, or an interrupt ends it.
     */
    public class SearchThread extends Thread {
        public String keyword;
        public boolean done;

        public SearchThread(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Sends one source's search without waiting; the reply is handled in the callback, so this
         * returns at once.
         */
        public final void performSearch(final WebSourceData source, final String keyword) {
            String key = keyword;

            // Encodes the keyword in the source's own charset; if that charset is unknown, the
            // exception is printed and the raw keyword is used.
            if (!TextUtils.isEmpty(source.getReqCharset())) {
                try {
                    key = URLEncoder.encode(keyword,
                            source.getReqCharset());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 1. get and post
            Call<ResponseBody> call = null;
            // toLowerCase lets any case of GET or POST match; GET fills the {search} placeholder
            // in the search URL, POST fills it in form-encoded body data sent to the unchanged
            // URL, and any other type sends nothing.
            if (source.getReqType().toLowerCase().equals("get")) {
                call = HttpClientProvider.getService(source.getBaseUrl(), source.getUserAgent())
                        .get(source.getSearchUrl().replace("{search}", key));
            } else if (source.getReqType().toLowerCase().equals("post")) {
                String postData = source.getSearchPostData().replace("{search}", key);
                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                RequestBody requestBody = RequestBody.create(mediaType, postData);
                call = HttpClientProvider.getService(source.getBaseUrl(), source.getUserAgent())
                        .post(source.getSearchUrl(), requestBody);
            }

            if (null != call) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A reply that arrives after clearState or dismiss is dropped without
                            // counting.
                            if (!stopped) {
                                SearchResultParser parser = new SearchResultParser(source, response.body(),
                                        new SearchResultParser.ResultListener() {
                                    @Override
                                    public void onResult(final boolean success, final List<BookParcel> bookParcels, final String imageUrl) {
                                        // Counts this source before the end check: with total 3,
                                        // the third result makes size 3 and ends the search, while
                                        // the shown count is size plus one, so the first result
                                        // shows 2/3.
                                        finished.add(1);
                                        int progress = finished.size() + 1;
                                        String searchTextCnt = "网页搜索中 " + progress + "/" + total + " .....";
                                        adapter.selectedUrl = sourceName;
                                        // A null list still counts the source as done but adds no
                                        // rows.
                                        if (bookParcels != null) {
                                            adapter.items.addAll(bookParcels);
                                            adapter.notifyDataSetChanged();
                                        }
                                        tvSearchStatus.setText(searchTextCnt);
                                        if (finished.size() == total) {
                                            // Stops the workers and empties the queues before the
                                            // final view is shown.
                                            clearState();
                                            showSearchFinished(true);
                                        }
                                    }
                                });
                                parser.execute();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // A parse failure goes through onFailure, so the source still counts
                            // toward total and the search can end.
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, final Throwable t) {
                        t.printStackTrace();
                        // Failures after a stop are only printed; otherwise they count like a
                        // result, so total can still be reached.
                        if (!stopped) {
                            finished.add(1);
                            source.getBaseUrl();
                            source.getName();
                            String s = "网页搜索中 " + (finished.size() + 1) + "/" + total + " .....";
                            tvSearchStatus.setText(s);
                            if (finished.size() == total) {
                                clearState();
                                showSearchFinished(true);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            super.run();
            Thread.currentThread().getId();
            while(true) {
                // Checked each round, so a worker exits once it is marked done or once clearState
                // turns searching off.
                if (done) {
                    break;
                }
                if (!searching) {
                    break;
                }
                try {
                    // While cancelled, the worker skips taking tokens and goes round the loop
                    // again.
                    if(!cancelled){
                        // Blocks until a token is free.
                        tokens.take();
                        if (done) {
                            // A worker marked done while it waited returns its token for another
                            // worker to use, then leaves at the next check.
                            tokens.add(1); // add back
                            continue;
                        }
                        // Blocks until a source is queued.
                        WebSourceData source = sources.take();
                        performSearch(source, keyword);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            Thread.currentThread().getId();
        }
    }

    /**
     * Switches to the in-progress view: the retry panel is hidden, the list and spinner are shown,
     * old results are cleared and the progress text is set from the given counts.
     */
    public final void showSearching(int current, int count) {
        layoutIngRetry.setVisibility(View.GONE);
        rvEngine.setVisibility(View.VISIBLE);
        pBar.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
        tvSearchStatus.setText("网页搜索中 " + current + "/" + count + " .....");
    }

    /**
     * Emptying the queues drops unused tokens, unsearched sources and the finished count, so
     * nothing queued is searched later.
     */
    public final void clearState() {
        searching = false;
        stopped = true;
        tokens.clear();
        sources.clear();
        finished.clear();
    }

    /**
     * updateSearched true copies the results to the listener, which must be a
     * DetailActivityHandler or the cast throws.
     */
    public final void showSearchFinished(boolean updateSearched) {
        pBar.setVisibility(View.GONE);

        // With no results, the list is hidden and the retry panel is shown; a tap on it reruns the
        // search for the same keyword.
        if (adapter.getItemCount() == 0) {
            rvEngine.setVisibility(View.INVISIBLE);
            tvRetry.setText("未搜索到，点我重试");
            tvRetry2.setVisibility(View.GONE);
            layoutIngRetry.setVisibility(View.VISIBLE);
            viewRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String key = keyword;
                    if (!TextUtils.isEmpty(key)) {
                        HistoryStore.execute(new SearchTask(DialogSearch.this, key));
                    }
                }
            });
        }

        // Replaces the handler's books with the current results and records the keyword the
        // handler holds as the searched one.
        if (updateSearched) {
            List<BookParcel> bookList = adapter.items;
            if (bookList != null) {
                ((DetailActivityHandler)listener).books.clear();
                ((DetailActivityHandler)listener).books.addAll(bookList);
                ((DetailActivityHandler)listener).searchKeyword = ((DetailActivityHandler)listener).keyword;
            }
        }

        // The final status shows the number of result rows; its click listener does nothing.
        StringBuilder hint = new StringBuilder("搜索完毕，共（");
        hint.append(adapter.getItemCount()).append("）条网页");
        tvSearchStatus.setText(hint.toString());
        tvSearchStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Acts only while the dialog is showing: it marks the search cancelled, clears the shared
     * state so workers and callbacks stop, then closes the dialog.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            cancelled = true;
            clearState();
            dialog.dismiss();
        }
    }

    public interface SearchListener {
    }

    /**
     * The generated binding wires this to the stop view; closing from here cancels any running
     * search.
     */
    @OnClick(R2.id.viewStop)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.viewStop) {
            dismiss();
        }
    }
}
