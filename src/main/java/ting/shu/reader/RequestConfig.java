/*
 * Mutable request settings bound to an Android Context; defaults are no retries, a five-second
 * timeout and the default decoder policy.
 */
package ting.shu.reader;

import android.content.Context;

public class RequestConfig {
    public final Context context;
    public int retryCount;
    public long timeoutMillis;
    public DecoderSelector policy;

    public RequestConfig(Context context) {
        this.context = context;
        this.retryCount = 0;
        this.timeoutMillis = 5000L;
        this.policy = DecoderSelector.DEFAULT;
    }
}
