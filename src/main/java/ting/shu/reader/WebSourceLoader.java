/*
 * Pages through a web source's listing. It builds each page URL and fetches it either by a
 * Retrofit GET or through a request parcel handed to a WebView. The returned HTML is parsed in a
 * CategoryLoadTask whose result goes to the attached FindListView. If the HTML yields a forward
 * URL, that URL is kept in pendingUrl and parsing is skipped; the next buildPageUrl call returns
 * it once and clears it. Parse callbacks drop their result if the presenter is detached by then.
 */
package ting.shu.reader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;

public class WebSourceLoader extends BasePresenter<FindListView> implements WebSourceApi {
    /**
     * Set only by checkResponse and consumed by buildPageUrl; empty means no redirect is waiting.
     */
    public String pendingUrl = "";

    @Override
    public void attach(@NonNull ContextProvider view) {
        // Any ContextProvider that is not a FindListView throws ClassCastException here.
        this.view = (FindListView) view;
    }

    public final String buildPageUrl(String baseUrl, String firstPageUrl, String pageUrl, int page) {
        // Each call consumes the waiting redirect, so only the first URL built after checkResponse
        // returns true gets it.
        if (!TextUtils.isEmpty(pendingUrl)) {
            String url = pendingUrl;
            pendingUrl = "";
            return url;
        }

        // Page 1 uses firstPageUrl when one is set, and every later page uses pageUrl. Example: a
        // pageUrl ending in "list_{page}.html" at page 3 ends in "list_3.html".
        if (page == 1 && !TextUtils.isEmpty(firstPageUrl)) {
            // The test is only the prefix "http", so "https" URLs also count as absolute.
            if (!firstPageUrl.startsWith("http")) {
                firstPageUrl = TextBuilder.concat2(baseUrl, firstPageUrl);
            }
            return firstPageUrl.replace("{page}", String.valueOf(page));
        }

        if (!pageUrl.startsWith("http")) {
            pageUrl = TextBuilder.concat2(baseUrl, pageUrl);
        }
        return pageUrl.replace("{page}", String.valueOf(page));
    }

    @Override
    public boolean checkSource(WebSourceData source, String html, int page) {
        if (TextUtils.isEmpty(html)) return false;

        // With no redirect waiting, the page is parsed right away and false is returned.
        // True means a redirect URL is waiting.
        if (TextUtils.isEmpty(pendingUrl)) {
            new CategoryLoadTask(html, source, new CategoryLoadTask.ResultCallback() {
                @Override
                public void onResult(boolean result, List<BookParcel> list, String msg) {
                    // The task reports back later, so the view may already be gone.
                    if (isDetached()) return;
                    ((FindListView) view).onDataLoaded(result, list, msg);
                }
            }).execute();
            return false;
        }
        return true;
    }

    @Override
    public void detach() {

    }

    @Override
    public UseWebViewReqParcel buildWebViewRequest(WebSourceData source, String firstPageUrl,
                                                   String pageUrl, int page) {
        // Returns null both when detached and when the source does not use WebView requests.
        if (isDetached()) return null;
        if (source.isUseWebViewReq()) {
            return new UseWebViewReqParcel(view.getContext(),
                    buildPageUrl(source.getBaseUrl(), firstPageUrl, pageUrl, page),
                    source.getUserAgent());
        }
        return null;
    }

    @Override
    public Call<ResponseBody> requestSearchPage(WebSourceData source, String firstPageUrl,
                                                String pageUrl, int page) {
        if (isDetached()) return null;
        // Builds a service from the source's base URL and user agent, then issues a GET for the
        // page URL.
        return Preconditions.createService(source.getBaseUrl(), source.getUserAgent())
                .get(buildPageUrl(source.getBaseUrl(), firstPageUrl, pageUrl, page));
    }

    @Override
    public boolean checkResponse(WebSourceData source, ResponseBody response, int page) {
        if (response == null) return false;
        String html = "";
        try {
            // A charset configured on the source decodes the raw bytes; otherwise OkHttp's
            // string() chooses the charset from the response.
            if (!TextUtils.isEmpty(source.getHtmlCharset())) {
                byte[] bs = response.bytes();
                html = new String(bs, source.getHtmlCharset());
            } else {
                html = response.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Overwritten on each response. A true return means a redirect was stored for the next
        // buildPageUrl call, and no parse was started.
        pendingUrl = HtmlDecoder.forwardUrl(source.getBaseUrl(), html);
        if (TextUtils.isEmpty(pendingUrl)) {
            new CategoryLoadTask(html, source, new CategoryLoadTask.ResultCallback() {
                @Override
                public void onResult(boolean result, List<BookParcel> list, String msg) {
                    // The page number captured from this call is passed back with the parsed list.
                    if (isDetached()) return;
                    ((FindListView) view).onPageLoaded(result, list, msg, page);
                }
            }).execute();
            return false;
        }
        return true;
    }
}
