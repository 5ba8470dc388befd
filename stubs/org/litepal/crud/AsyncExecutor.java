// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the *Async calls return. listen(callback) runs the work on one background thread (so
 * database work keeps the order it was asked in) and hands the result to the callback on the main
 * looper. A null callback still runs the work. If the work throws, the fallback is delivered.
 */
public final class AsyncExecutor<R, C> {

    /** Calls the callback's onFinish with the result. */
    public interface Delivery<C, R> {
        void deliver(C callback, R result);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-async");
        t.setDaemon(true);
        return t;
    });

    private final Callable<R> work;
    private final R fallback;
    private final Delivery<C, R> delivery;

    public AsyncExecutor(Callable<R> work, R fallback, Delivery<C, R> delivery) {
        this.work = work;
        this.fallback = fallback;
        this.delivery = delivery;
    }

    public void listen(final C callback) {
        WORKER.execute(() -> {
            R result;
            try {
                result = work.call();
            } catch (Throwable e) {
                Log.e("LitePal", "async database work failed", e);
                result = fallback;
            }
            if (callback == null) return;
            final R r = result;
            new Handler(Looper.getMainLooper()).post(() -> delivery.deliver(callback, r));
        });
    }
}
