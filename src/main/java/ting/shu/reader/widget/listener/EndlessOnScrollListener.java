/*
 * Loads pages for a scrolling list through either a hidden WebView or a Retrofit call, and
 * discards any result whose request has since been replaced. loadMore records the page, sets
 * loading and a new stamp, then loadPage tries getParcel and falls back to createCall; results go
 * to onHtmlLoaded or onBodyReceived, and failures go through failed to onLoadError.
 */
package ting.shu.reader.widget.listener;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.data.bean.UseWebViewReqParcel;

/**
 * Paging over the network. A page's request comes from getParcel (a WebView page, whose html goes
 * to onHtmlLoaded) or else from createCall (its body goes to onBodyReceived); the owner numbers
 * the requests from 1, the results carry the page counted from 0. A failure goes to onLoadError.
 */
public abstract class EndlessOnScrollListener<T> extends BasicOnScrollListener {
    /** Stamp of the latest request: the answer of an older one is dropped. */
    public long requestTime;

    @Override
    public void loadMore(int page) {
        currentPage = page;
        loading = true;
        // A millisecond stamp; each callback compares its captured copy with this field to tell
        // whether a newer load has started.
        requestTime = System.currentTimeMillis();
        loadPage(requestTime);
    }

    /** Loads currentPage; time is the stamp of this request. */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadPage(final long time) {
        // Captured now so the callbacks report the page this request was for, even if currentPage
        // changes meanwhile.
        final int page = currentPage;
        UseWebViewReqParcel parcel = getParcel(page + 1);
        if (parcel != null) {
            // On this path loading and loadSuppressed are left as they are, and load errors never
            // reach onLoadError.
            WebView web = new WebView(parcel.getContext());
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setUserAgentString(parcel.getUserAgent());
            web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // evaluateJavascript hands back its result as a JSON value, so JSON.parse
                    // turns the quoted string into the page's html; a null result becomes "".
                    view.evaluateJavascript("document.documentElement.outerHTML", html -> {
                        if (time == requestTime) {
                            onHtmlLoaded(html == null ? "" : (String) JSON.parse(html), page);
                        }
                    });
                }
            });
            if (TextUtils.isEmpty(parcel.getSearchPostData())) {
                web.loadUrl(parcel.getUrl());
            } else {
                // getBytes uses the platform's default charset.
                web.postUrl(parcel.getUrl(), parcel.getSearchPostData().getBytes());
            }
            return;
        }
        Call<ResponseBody> call = createCall(page + 1);
        if (call == null) {
            // With neither a parcel nor a call there is nothing to load, so loading ends without
            // any callback.
            loading = false;
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> c, @NonNull Response<ResponseBody> response) {
                if (time != requestTime) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Only a successful answer from the site lifts the block on further paging.
                    loadSuppressed = false;
                    // loading stays true after a success; onBodyReceived is where it must end, or
                    // no further page loads.
                    onBodyReceived(response.body(), page);
                } else {
                    failed(new Exception("HTTP " + response.code()), page);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> c, @NonNull Throwable t) {
                if (time == requestTime) {
                    failed(t, page);
                }
            }
        });
    }

    /** The page is to be asked for again later: the counter goes back and loading ends. */
    private void failed(Throwable t, int page) {
        // Steps the counter back so the next scroll asks for the same page again: a failure on
        // page 3 leaves currentPage at 2, and the next loadMore asks for 3.
        currentPage = Math.max(0, page - 1);
        loading = false;
        // The refresh indicator is turned off on every failure.
        getSwipeRefreshLayout().setRefreshing(false);
        onLoadError(t, page);
    }

    public abstract UseWebViewReqParcel getParcel(int page);

    public abstract Call<ResponseBody> createCall(int page);

    public abstract void onBodyReceived(ResponseBody body, int page);

    public abstract void onHtmlLoaded(String html, int page);

    public abstract void onLoadError(Throwable throwable, int page);

    public abstract List<T> getItems();
}
