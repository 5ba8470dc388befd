/*
 * A Retrofit service with one POST whose target comes from the @Url argument instead of a base
 * path. The raw response body is returned unparsed.
 */
package ting.shu.reader.model.impl;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** A plain POST of a body to any url. */
public interface IHttpPostApi {
    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody body);
}
