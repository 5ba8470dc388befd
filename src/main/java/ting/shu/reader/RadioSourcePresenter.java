/*
 * Loads and shows a radio detail page and saves radio collect records. onRadioSourceSelected
 * stores a page URL and starts loadSource, which fetches it asynchronously over a Retrofit service
 * built from the source's base URL and user agent. Each response body is decoded and passed to
 * HtmlDecoder.forwardUrl. A non-empty result is stored in forwardUrl and fetched next, while an
 * empty one sends the page to RadioDetailTask, whose result goes to the view. Failures at any
 * stage show the empty view, and onSourceInfo saves a BookCollectData record asynchronously.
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
import ting.shu.reader.data.sql.WebSourceRadioData;

public class RadioSourcePresenter extends BasePresenter<DetailView> implements RadioSourceCallback {
    /**
     * Page fetched by loadSource when no forwardUrl is pending; onRadioSourceSelected sets it.
     */
    public String pageUrl = "";
    /**
     * Set by onSourceInfo from the first stored radio source; loadSource uses its parameter, not
     * this field.
     */
    public WebSourceRadioData source;
    public HashMap<String, String> cache = new HashMap<>();
    /**
     * Follow-up URL found in the latest response; empty means none is pending.
     */
    public String forwardUrl = "";

    @Override
    public void attach(@NonNull ContextProvider view) {
        // The view must be a DetailView, or the cast throws ClassCastException.
        this.view = (DetailView) view;
    }

    /**
     * Fetches the pageUrl field, which onRadioSourceSelected sets to the chosen URL. A pending
     * forwardUrl from the last response is fetched instead.
     */
    public final void loadSource(WebSourceRadioData source) {
        String url = pageUrl;
        if (!TextUtils.isEmpty(forwardUrl)) {
            url = forwardUrl;
            // Cleared so that one follow-up URL is fetched only once. Later calls fall back to
            // pageUrl unless a response sets it again.
            forwardUrl = "";
        }
        // Issues a GET for url on a service built from the given source's base URL and user agent.
        Call<ResponseBody> call = Preconditions.createService(
                source.getBaseUrl(),
                source.getUserAgent())
                .get(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                e.printStackTrace();
                // A response can arrive after the view has detached, so the view is touched only
                // while attached.
                if (isDetached()) return;
                view.showEmpty();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String html = "";
                    try {
                        if (!TextUtils.isEmpty(source.getHtmlCharset())) {
                            // With an explicit charset the raw bytes are decoded by hand;
                            // otherwise ResponseBody.string() takes the charset from the response,
                            // falling back to UTF-8.
                            byte[] bytes = response.body().bytes();
                            html = new String(bytes, source.getHtmlCharset());
                        } else {
                            html = response.body().string();
                        }
                    } catch (Exception e) {
                        // A failed body read or decoding ends as a network failure does.
                        e.printStackTrace();
                        onFailure(call, e);
                        return;
                    }
                    // Example: page A yields forward URL B, so B is fetched; B yields an empty
                    // string, so B's html is parsed.
                    forwardUrl = HtmlDecoder.forwardUrl(source.getBaseUrl(), html);
                    // A non-empty result is another page to fetch. Requests chain until the parse
                    // yields nothing, and only then does that page go to RadioDetailTask.
                    if (!TextUtils.isEmpty(forwardUrl)) {
                        // Each step of the chain is a new asynchronous call that reads forwardUrl.
                        loadSource(source);
                    } else {
                        new RadioDetailTask(
                                html,
                                source,
                                new RadioDetailTask.LoadCallback() {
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
                                })
                                .execute();
                    }
                } catch (Exception e) {
                    // Catches errors from the forward parse or task setup and shows the empty view
                    // the same way.
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
        });
    }

    @Override
    public void clearCache() {
        if (cache != null) cache.clear();
    }

    @Override
    public void onRadioSourceSelected(WebSourceRadioData source, String title, String url) {
        // Unlike the network callbacks, this runs without a detached check, so it needs an
        // attached view.
        view.showLoading();
        pageUrl = url;
        // With a null source, pageUrl is still updated, but nothing is fetched.
        if (source != null) {
            loadSource(source);
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onSourceInfo(
            String code,
            String title,
            String url,
            String coverUrl,
            String intro,
            String author) {
        if (source == null) {
            // With no source yet, the first stored radio source is looked up asynchronously, and
            // nothing is saved if none exists.
            AppDataUtils.findFirstWebSourceRadio(
                    new FindCallback<WebSourceRadioData>() {
                        @Override
                        public void onFinish(WebSourceRadioData stored) {
                            if (stored != null) {
                                // Stored so that later calls skip the lookup and save directly.
                                source = stored;
                                // The record carries the fixed radio category label and the
                                // current time in milliseconds.
                                new BookCollectData(
                                        code,
                                        title,
                                        url,
                                        coverUrl,
                                        intro,
                                        "广播电台",
                                        author,
                                        System.currentTimeMillis())
                                        .saveAsync()
                                        .listen(new CollectSuccessCallback(this));
                            }
                        }
                    });
        } else {
            new BookCollectData(
                    code,
                    title,
                    url,
                    coverUrl,
                    intro,
                    "广播电台",
                    author,
                    System.currentTimeMillis())
                    .saveAsync()
                    .listen(
                            new SaveCallback() {
                                // A failed save posts nothing and gives no other signal.
                                @Override
                                public void onFinish(boolean success) {
                                    // Posted only when the save succeeded.
                                    if (success) EventBus.getDefault().post(new CollectEvent(true));
                                }
                            });
        }
    }
}
