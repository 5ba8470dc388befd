/*
 * Two request paths pair with two parse paths by their types: createSearchCall gives a Retrofit
 * call whose ResponseBody suits handleResponse, and buildWebViewRequest describes a web-view load
 * whose html suits startSearch. The page number goes through every step.
 */
package ting.shu.reader;

import android.content.Context;

import okhttp3.ResponseBody;
import retrofit2.Call;

import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;

/**
 * Searching one web source: the request for a page, and the parsing of what comes back. A true
 * return of startSearch/handleResponse means the page only forwarded: ask for the same page again.
 */
public interface SearchSource {
    Call<ResponseBody> createSearchCall(WebSourceData source, String searchKw, int page);

    UseWebViewReqParcel buildWebViewRequest(Context context, WebSourceData source, String searchKw, int page);

    boolean startSearch(WebSourceData source, String html, int page);

    boolean handleResponse(WebSourceData source, ResponseBody body, int page);
}
