/*
 * A JUnit rule that starts a local StubServer with AudioSite's handlers, saves the web sources
 * that server returns into LitePal, and opens DetailActivity with the intent a tap starts. before
 * must have run before openBook, since openBook needs server and bookUrl. after stops the server.
 */
package ting.shu.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

/** A rule: the site stand-in with its web sources saved, and the detail page of its book 1, as a tap opens it. */
public class DetailSite extends ExternalResource {
    public StubServer server;
    public AudioSite site;
    String bookUrl;

    @Override
    protected void before() throws Exception {
        server = new StubServer(0);
        site = AudioSite.register(server);
        server.start();
        // Built from server.url(), so it is known only once the server has started.
        bookUrl = server.url() + "/site/a/book/1.html";
        // The whole source list is read over HTTP from the started server and saved in a single
        // LitePal call.
        try (InputStream in = new URL(server.url() + "/sources").openStream()) {
            LitePal.saveAll(JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), WebSourceData.class));
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    DetailActivity openBook() {
        return openBook(bookUrl);
    }

    DetailActivity openBook(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Opens site code "a" with the book's title and author; the url overload lets a test open
        // another path, such as a forwarding page.
        Preconditions.openDetail(app, "a", "The River Tales", "", "Li Ming", url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }
}
