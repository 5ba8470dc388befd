package ting.shu.reader;

import okhttp3.ResponseBody;
import retrofit2.Call;

import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;

/**
 * What a category list asks of its presenter to load its pages.
 */
public interface WebSourceApi {
    /** Parses html as a page of the source; true when it only forwards to another page. */
    boolean checkSource(WebSourceData source, String html, int page);

    /** The WebView request of a page, or null when the source is read without one. */
    UseWebViewReqParcel buildWebViewRequest(WebSourceData source, String firstPageUrl, String pageUrl, int page);

    /** The request of a page (page 1 is the first). */
    Call<ResponseBody> requestSearchPage(WebSourceData source, String firstPageUrl, String pageUrl, int page);

    /** Reads a loaded page; true when it forwards and the same page must be requested again. */
    boolean checkResponse(WebSourceData source, ResponseBody response, int page);
}
