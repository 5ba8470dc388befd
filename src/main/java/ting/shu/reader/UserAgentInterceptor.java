/*
 * Sets the User-Agent header on each outgoing request before passing it on down the OkHttp chain.
 */
package ting.shu.reader;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Sends the given User-Agent (none given: the request's own). */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // TextUtils.isEmpty covers null as well, and in that case the request is sent unchanged.
        if (TextUtils.isEmpty(userAgent)) {
            return chain.proceed(chain.request());
        }
        // header() replaces any User-Agent the request already had instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
