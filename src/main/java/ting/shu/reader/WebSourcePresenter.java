/*
 * Loads a book's detail page from a web source, shows it in a DetailView, and saves collected
 * books. onSourceLoaded stores the page url and calls fetchSource, which requests it
 * asynchronously through Retrofit. When the returned HTML yields a forward url, fetchSource runs
 * again with it. Otherwise BookDetailTask parses the HTML, and the view gets either the detail or
 * the empty state. collectBook saves a BookCollectData, looking the source up by code first when
 * none is cached.
 */
package ting.shu.reader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.SaveCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.data.event.CollectEvent;
import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.data.sql.WebSourceData;

public class WebSourcePresenter extends BasePresenter<DetailView> implements DetailPresenter {

    /**
     * Set by collectBook after a successful lookup by code; once it is set, later collects use its
     * name without another lookup.
     */
    public WebSourceData webSource;

    public String pageUrl = "";

    public HashMap<String, String> pageCache = new HashMap<>();

    public String forwardUrl = "";

    @Override
    public void attach(@NonNull ContextProvider context) {
        // The cast requires the attached ContextProvider to also implement DetailView; otherwise a
        // ClassCastException is thrown here.
        this.view = (DetailView) context;
    }

    /**
     * Loads one page of the source and keeps following redirect paths. A pending forwardUrl
     * takes the place of pageUrl for one request only.
     */
    public final void fetchSource(WebSourceData bean) {

        String url = pageUrl;
        if (!TextUtils.isEmpty(forwardUrl)) {
            url = forwardUrl;
            // Cleared at once, so later calls, including redirects, fall back to pageUrl unless a
            // new forward url is set.
            forwardUrl = "";
        }
        // Enqueues an asynchronous GET of url on a service built from the source's base url and
        // user agent, so this method returns before any response arrives.
        Preconditions.createService(bean.getBaseUrl(), bean.getUserAgent()).get(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String html = "";
                            try {
                                // With a charset set on the source, the raw bytes are decoded with
                                // it, and an unknown charset name throws into the catch below.
                                // Without one, OkHttp's string() takes the charset from the
                                // response headers and falls back to UTF-8.
                                if (!TextUtils.isEmpty(bean.getHtmlCharset())) {
                                    byte[] bytes = response.body().bytes();
                                    html = new String(bytes, bean.getHtmlCharset());
                                } else {
                                    html = response.body().string();
                                }

                            } catch (Exception e) {
                                // A failed body read (none on an error status) ends in the
                                // load-failed view.
                                e.printStackTrace();
                                onFailure(call, e);
                                return;
                            }
                            // a non-empty result is a further path to load from the same source
                            forwardUrl = HtmlDecoder.forwardUrl(bean.getBaseUrl(), html);
                            if (!TextUtils.isEmpty(forwardUrl)) {
                                fetchSource(bean);
                            } else {
                                // BookDetailTask parses the final HTML; both of its callbacks
                                // check isDetached first, so a view that has gone away is never
                                // touched.
                                new BookDetailTask(html, bean, new BookDetailTask.Callback() {
                                    @Override
                                    public void onSuccess(BookDetailParcel detail) {
                                        if (isDetached()) return;
                                        view.showBookDetail(detail);
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (isDetached()) return;
                                        view.showEmpty();
                                    }
                                }).execute();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, including one from
                            // starting the parse task, goes to the same failure handling as a
                            // network error.
                            e.printStackTrace();
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // The stack trace is printed even when detached; only the view update is
                        // skipped.
                        if (isDetached()) return;
                        view.showEmpty();
                    }
                });
    }

    @Override
    public void clearCache() {

        // The null check lets clearCache run even if pageCache has been set to null.
        if (null != pageCache) {
            pageCache.clear();
        }
    }

    @Override
    public void onSourceLoaded(WebSourceData source, String title, String url) {
        // showLoading runs before the source check, so a null source goes straight from loading to
        // the empty view.
        view.showLoading();
        // Stored first because fetchSource uses pageUrl as its default query.
        this.pageUrl = url;
        if (null != source) {
            fetchSource(source);
        } else view.showEmpty();
    }

    @Override
    public void collectBook(String code, String title, String url, String cover, String intro, String author) {

        // Without a known source, the source is looked up by its code and kept for later calls.
        // If none is found, nothing is saved.
        if (null == webSource) {
            AppDataUtils.findWebSourceByCode(code, new FindCallback<WebSourceData>() {
                @Override
                public void onFinish(WebSourceData bean) {
                    // With no source found for the code, nothing is saved and webSource stays
                    // null, so the next collect searches again.
                    if (null != bean) {
                        webSource = bean;
                        new BookCollectData(code, title, url, cover, intro, bean.getName(), author, System.currentTimeMillis()).saveAsync()
                                .listen(new CollectSaveCallback());
                    }
                }
            });
        } else {
            // Each collect saves a new BookCollectData stamped with the current time in
            // milliseconds and the cached source's name.
            new BookCollectData(code, title, url, cover, intro, webSource.getName(), author, System.currentTimeMillis()).saveAsync()
                    .listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // The event is posted without checking success, so listeners hear of
                            // the collect whether or not the save succeeded.
                            EventBus.getDefault().post(new CollectEvent(true));
                        }
                    });
        }
    }
}
