/*
 * Helpers shared by the tests. waitFor polls a condition while draining the main looper, so
 * replies that background work posts to it get delivered. pressAndHold sends a down and an up
 * touch separated by the long-press timeout on Robolectric's looper clock. serve starts a
 * StubServer and stores its url in the server_url preference, which has to happen before the
 * screen under test reads it.
 */
package ting.shu.reader;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import ting.shu.stub.StubServer;

/** What many tests share: waiting for the app's background work, and the stand-in server as the app's server. */
public class TestKit {

    /** Idles the main looper until the condition holds (at most 10 s), then once more. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time, because the awaited work runs on real threads, not
        // on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs whatever the condition's final change posted, such as a view update
        // scheduled along with the result.
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", condition);
    }

    /** A finger held on the view past the long-press timeout, then lifted, as a user long-presses. */
    public static void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the looper clock by the long-press timeout plus 200 ms, so the pending
        // long-press callback fires before the up event.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Starts the stand-in (its sites registered) and points the app's pref server_url at it. */
    public static StubServer serve(StubServer server) {
        // Starts the server, then stores the url it reports; the same server is returned so the
        // caller can keep it and stop it later.
        AppDataUtils.putPreference("server_url", server.start().url());
        return server;
    }
}
