/*
 * Builds search requests for a web book source and turns the returned HTML into results for the
 * attached SearchView. createSearchCall makes either a GET through Preconditions.createService or
 * a POST through a Retrofit instance built per call. buildWebViewRequest packs the same URL or
 * form data into a parcel for loading in a WebView. handleResponse and startSearch decode the
 * HTML; a forwarding URL found there is stored in pendingUrl and returned as true, and the next
 * createSearchCall uses it once. Otherwise a SearchTask parses the page and hands results to the
 * view.
 */
package ting.shu.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.model.impl.IHttpPostApi;

public class WebSearchPresenter extends BasePresenter<SearchView> implements SearchSource {

    /**
     * This field is shared state between the response handlers, which write it, and
     * createSearchCall, which reads and clears it; buildWebViewRequest ignores it.
     */
    public String pendingUrl = "";

    @Override
    public Call<ResponseBody> createSearchCall(
            WebSourceData source,
            String searchKw,
            int page
    ) {
        String url = source.getSearchUrl();
        // The forwarding URL is used for exactly one request and then cleared, so the call after
        // it falls back to the source's search URL.
        if (!TextUtils.isEmpty(pendingUrl)) {
            url = pendingUrl;
            pendingUrl = "";
        }
        String charset = source.getReqCharset();
        String encodingKey = searchKw;
        // With a charset set, the keyword is form-encoded, for example "a b" in UTF-8 becomes
        // "a+b". With no charset, or an unsupported one, the raw keyword is used.
        if (!TextUtils.isEmpty(charset)) {
            try {
                encodingKey = URLEncoder.encode(searchKw, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // With no post template this is a GET. For example, "s?q={search}&p={page}" with keyword
        // "a b", UTF-8 and page 2 becomes "s?q=a+b&p=2".
        if (TextUtils.isEmpty(source.getSearchPostData())) {
            String getUrl = url.replace("{search}", encodingKey)
                    .replace("{page}", String.valueOf(page));
            return Preconditions.createService(source.getBaseUrl(), source.getUserAgent())
                    .get(getUrl);
        }

        String data = "";
        // Any exception during substitution leaves data empty, so an empty form body is still
        // posted rather than the call failing.
        try {
            data = source.getSearchPostData().replace("{search}", encodingKey)
                    .replace("{page}", String.valueOf(page));
        } catch (Exception ignored) {
        }
        RequestBody body;
        body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data);
        String baseUrl = source.getBaseUrl();
        String userAgent = source.getUserAgent();
        // Retrofit requires a valid base URL, so a fixed one is used when the source has none.
        String postBaseUrl = TextUtils.isEmpty(baseUrl) ? "http://www.baidu.com" : baseUrl;
        // Responses are converted to strings, calls can be adapted to RxJava2 types, and callbacks
        // are posted to the main thread's Looper.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(postBaseUrl)
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // The shared client builder is created once and reused by later post requests.
        if (Preconditions.httpClientBuilder == null) {
            // Each phase gets a 15-second timeout, and OkHttp retries on connection failure in
            // addition to the RetryInterceptor added below.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            CustomSslSocketFactory sslSocketFactory;
            try {
                // Failure is rethrown unchecked to the caller. The shared builder stays null, so
                // the next POST tries the setup again.
                sslSocketFactory = new CustomSslSocketFactory(Preconditions.getTrustManager());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The static builder is limited to HTTP/1.1 and carries the custom SSL factory,
            // hostname verifier and a RetryInterceptor(1), for every later POST to reuse.
            Preconditions.httpClientBuilder = clientBuilder
                    .sslSocketFactory(sslSocketFactory, Preconditions.getTrustManager())
                    .hostnameVerifier(new AppHostnameVerifier())
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .addInterceptor(new RetryInterceptor(1));
        }
        // Every post call builds a new client, with this source's User-Agent, and Retrofit instance
        // from the shared builder.
        return builder.client(Preconditions.httpClientBuilder.build().newBuilder()
                        .addInterceptor(new UserAgentInterceptor(userAgent)).build()).build()
                .create(IHttpPostApi.class).post(url, body);
    }

    /**
     * The keyword encoding matches createSearchCall, but the URL always comes from the source. In
     * the POST case, the search URL is passed unsubstituted alongside the filled-in form data.
     */
    @Override
    public UseWebViewReqParcel buildWebViewRequest(
            Context context,
            WebSourceData source,
            String searchKw,
            int page) {
        String encodingKey = searchKw;
        String charset = source.getReqCharset();
        if (!TextUtils.isEmpty(charset)) {
            try {
                encodingKey = URLEncoder.encode(searchKw, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        UseWebViewReqParcel parcel;
        if (TextUtils.isEmpty(source.getSearchPostData())) {
            String getUrl = source.getSearchUrl()
                    .replace("{search}", encodingKey)
                    .replace("{page}", String.valueOf(page));
            parcel = new UseWebViewReqParcel(
                    context,
                    getUrl,
                    source.getUserAgent()
            );
        } else {
            String data = "";
            try {
                data = source.getSearchPostData().replace("{search}", encodingKey)
                        .replace("{page}", String.valueOf(page));
            } catch (Exception ignored) {
            }
            parcel = new UseWebViewReqParcel(
                    context,
                    source.getSearchUrl(),
                    source.getUserAgent(),
                    data
            );
        }
        return parcel;
    }

    @Override
    public boolean startSearch(WebSourceData source, String html, int page) {
        // Returns true only when a follow-up URL was decoded and stored. It returns false when the
        // page is empty or parsing has started; in that case results reach the view later.
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        // forwardUrl is given the source base URL with the page, and any earlier pendingUrl is
        // overwritten, even with an empty result.
        pendingUrl = HtmlDecoder.forwardUrl(
                source.getBaseUrl(), html
        );
        if (TextUtils.isEmpty(pendingUrl)) {
            // SearchTask parses asynchronously through execute. The listener checks isDetached
            // because the view may be gone by the time results arrive.
            new SearchTask(source, html, new SearchTask.SearchListener() {
                @Override
                public void onResult(boolean success, List<BookParcel> data, String msg) {
                    if (isDetached()) return;
                    view.onSearchResult(success, data, msg, page);
                }
            }).execute();
        } else {
            return true;
        }
        return false;
    }

    /**
     * No cleanup is done here, so a stored pendingUrl survives release.
     */
    @Override
    public void release() {
    }

    /**
     * This works like startSearch but reads the HTML from the body first. It returns true only
     * when a forwarding URL was stored, telling the caller to issue another createSearchCall.
     */
    @Override
    public boolean handleResponse(WebSourceData source, ResponseBody body, int page) {
        if (null == body) {
            return false;
        }
        String html;
        try {
            // An explicit HTML charset overrides the response's own; otherwise body.string() uses
            // the Content-Type charset, falling back to UTF-8. Any read failure becomes an empty
            // page and a false result.
            if (!TextUtils.isEmpty(source.getHtmlCharset())) {
                html = new String(body.bytes(), source.getHtmlCharset());
            } else {
                html = body.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            html = "";
        }
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        pendingUrl = HtmlDecoder.forwardUrl(
                source.getBaseUrl(), html
        );
        if (TextUtils.isEmpty(pendingUrl)) {
            new SearchTask(source, html, new SearchTask.SearchListener() {
                @Override
                public void onResult(boolean success, List<BookParcel> data, String msg) {
                    if (isDetached()) return;
                    view.onSearchResult(success, data, msg, page);
                }
            }).execute();
        } else {
            return true;
        }
        return false;
    }
}
