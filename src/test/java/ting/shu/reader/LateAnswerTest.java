/*
 * Checks that closing the book detail, station detail and search screens before their network
 * answer arrives does not crash the app. setUp serves the sources directly, but routes /site/ and
 * /radio/ through a handler that counts each request, blocks on a latch, delegates to AudioSite
 * and then counts the answer. The test opens each screen in turn through a Preconditions call and
 * backBeforeTheAnswer.
 */
package ting.shu.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpHandler;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailRadioActivity;
import ting.shu.reader.ui.SearchActivity;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

/** A site that answers late, and a screen closed before it answers: the answer reaches no closed screen. */
@RunWith(RobolectricTestRunner.class)
public class LateAnswerTest {
    private StubServer server;
    /**
     * asked counts requests that reached the slow paths and answered counts those that got a
     * reply; server threads update both, hence the atomics.
     */
    private final AtomicInteger asked = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    /**
     * Volatile because server threads read the latch that the test thread replaces; while it is
     * null, as during setUp, the handler answers at once.
     */
    private volatile CountDownLatch held;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        AudioSite site = new AudioSite();
        // the site's pages wait while held, as a slow site's do
        HttpHandler late = ex -> {
            asked.incrementAndGet();
            try {
                if (held != null) held.await();
            } catch (InterruptedException e) {
                // Wrapped because HttpHandler.handle may only throw IOException.
                throw new RuntimeException(e);
            }
            site.handle(ex);
            answered.incrementAndGet();
        };
        server.handle("/sources", site).handle("/cover/", site).handle("/audio/", site)
                .handle("/site/", late).handle("/radio/", late).start();
        try (InputStream in = new URL(server.url() + "/sources").openStream()) {
            LitePal.saveAll(JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), WebSourceData.class));
        }
        // /radio/source lies under /radio/ and so goes through the slow handler too; it returns at
        // once only because held is still null here.
        try (InputStream in = new URL(server.url() + "/radio/source").openStream()) {
            JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), WebSourceRadioData.class).save();
        }
    }

    @After
    public void tearDown() {
        // Releases any handler still waiting, so no server thread stays blocked when the server
        // stops.
        if (held != null) held.countDown();
        server.stop();
    }

    /** Opens the screen a tap starts, presses back once its request reached the site, then lets the site answer. */
    private <T extends Activity> void backBeforeTheAnswer(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A new latch for each screen, since the previous one is already at zero and would not
        // hold anything.
        held = new CountDownLatch(1);
        // Counted before the screen is built, so the wait below reacts only to this screen's own
        // request.
        int before = asked.get();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        waitFor("the screen's request", () -> asked.get() > before);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The activity is paused, stopped and destroyed before the latch opens, so the answer
        // comes back to a destroyed screen.
        controller.pause().stop().destroy();
        held.countDown();
        // Equal counts mean no handler is still waiting or writing its reply.
        waitFor("the site's answers", () -> answered.get() == asked.get());
        // the main looper runs past the answer: a callback that reaches the closed screen throws here
        long end = System.currentTimeMillis() + 1000;
        // waitFor is used here as a timed wait, with a condition that turns true only after a
        // second has passed.
        waitFor("a second past the answer", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void backFromTheBookTheStationAndTheSearchBeforeTheSiteAnswersKeepsTheAppRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Preconditions.openDetail(app, "a", "The River Tales", "", "Li Ming", server.url() + "/site/a/book/1.html");
        backBeforeTheAnswer(DetailActivity.class);
        Preconditions.openRadio(app, "City News", server.url() + "/cover/1.png", "", server.url() + "/radio/station/1.html");
        backBeforeTheAnswer(DetailRadioActivity.class);
        // the detail's search button: this title in the other sources
        Preconditions.openBook(app, "o", false);
        backBeforeTheAnswer(SearchActivity.class);
    }
}
