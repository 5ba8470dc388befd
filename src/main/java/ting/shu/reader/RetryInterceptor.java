/*
 * Retries a request by calling proceed again with the same request, and only an IOException counts
 * as a failure; any other exception goes straight to the caller.
 */
package ting.shu.reader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tries a request that fails with an I/O error up to maxRetry more times. */
public class RetryInterceptor implements Interceptor {
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // With maxRetry 2, tries run at i equal to 0, 1 and 2, three calls in all, and the third
        // failure is rethrown; 0 or a negative value gives a single try.
        for (int i = 0; ; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (i >= maxRetry) {
                    throw e;
                }
            }
        }
    }
}
