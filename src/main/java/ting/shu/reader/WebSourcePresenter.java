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

    public WebSourceData webSource;

    public String pathPart = "";

    public HashMap<String, String> pageCache = new HashMap<>();

    public String searchKeyword = "";

    @Override
    public void attach(@NonNull ContextProvider context) {
        this.view = (DetailView) context;
    }

    /**
     * Loads one page of the source and keeps following redirect paths. A pending searchKeyword
     * takes the place of pathPart for one request only.
     */
    public final void fetchSource(WebSourceData bean) {

        String query = pathPart;
        if (!TextUtils.isEmpty(searchKeyword)) {
            query = searchKeyword;
            // Cleared at once, so later calls, including redirects, fall back to pathPart unless a
            // new keyword is set.
            searchKeyword = "";
        }
        Preconditions.createService(bean.getBaseUrl(), bean.getUserAgent()).get(query)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String html = "";
                            try {
                                // With a configured charset the raw bytes are decoded with it.
                                // Otherwise OkHttp takes the charset from the Content-Type header,
                                // defaulting to UTF-8.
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
                            searchKeyword = HtmlDecoder.forwardUrl(bean.getBaseUrl(), html);
                            if (!TextUtils.isEmpty(searchKeyword)) {
                                // Each redirect issues another request, and the chain ends only
                                // when a page yields no redirect path.
                                fetchSource(bean);
                            } else {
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
                            e.printStackTrace();
                            // Parse and callback errors end the same way as network failures, in
                            // the load-failed view.
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        if (isDetached()) return;
                        view.showEmpty();
                    }
                });
    }

    @Override
    public void clearCache() {

        // pageCache is public and can be set to null, hence the check.
        if (null != pageCache) {
            pageCache.clear();
        }
    }

    @Override
    public void onSourceLoaded(WebSourceData source, String title, String url) {
        view.showLoading();
        // Stored first because fetchSource uses pathPart as its default query.
        this.pathPart = url;
        if (null != source) {
            fetchSource(source);
        } else view.showEmpty();
    }

    @Override
    public void collectBook(String detailUrl, String cover, String author, String intro, String newest, String newestDetailUrl) {

        // Without a known source, the source is looked up by its code and kept for later calls.
        // If none is found, nothing is saved.
        if (null == webSource) {
            AppDataUtils.findWebSourceByCode(detailUrl, new FindCallback() {
                @Override
                public void onFinish(Object data) {
                    WebSourceData bean = (WebSourceData) data;
                    if (null != bean) {
                        webSource = bean;
                        new BookCollectData(detailUrl, cover, author, intro, newest, bean.getName(), newestDetailUrl, System.currentTimeMillis()).saveAsync()
                                .listen(new CollectSaveCallback());
                    }
                }
            });
        } else {
            new BookCollectData(detailUrl, cover, author, intro, newest, webSource.getName(), newestDetailUrl, System.currentTimeMillis()).saveAsync()
                    .listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // Posted whether or not the save succeeded.
                            EventBus.getDefault().post(new CollectEvent(true));
                        }
                    });
        }
    }
}
