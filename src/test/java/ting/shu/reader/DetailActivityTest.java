/*
 * Drives the book detail screen in Robolectric against a local HTTP server that the DetailSite
 * rule starts and fills, opening book 1 through the same intent a tap starts. Each test opens the
 * screen and waits until the content layout is visible, which means the page was fetched and
 * parsed. It then checks the shown fields or what a click changes: the shared play state in App,
 * the intents the screen started, or the collect table. Clicks go through a helper that idles the
 * main looper, so posted work has run before anything is asserted.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

import org.litepal.LitePal;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.EpisodeActivity;
import ting.shu.reader.ui.LiteWebActivity;
import ting.shu.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Gives each test a new server and newly saved sources, and stops the server after the test,
     * so tests share no server state.
     */
    @Rule
    public final DetailSite site = new DetailSite();

    @Test
    public void showsTheBookAndItsEpisodes() throws Exception {
        DetailActivity a = site.openBook();
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals("The River Tales", a.tvTitle.getText().toString());
        assertEquals("Author: Li Ming", a.tv1.getText().toString());
        assertEquals("River Audio", a.tvWebsource.getText().toString());
        assertEquals(3, a.adapter.getItemCount());
        assertEquals("Episode 1", a.adapter.episodes.get(0).getCount());
        // Episode links come back absolute, built from this run's server URL plus the site's play
        // path.
        assertEquals(site.server.url() + "/site/a/play/1/1.html", a.adapter.episodes.get(0).getLink());
        assertEquals("上次记录：暂无", a.tvHistory.getText().toString());
    }

    /**
     * performClick runs the listener at once; idling the main looper afterwards runs anything the
     * listener posted, such as view updates, before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachClickDoesItsJob() throws Exception {
        DetailActivity a = site.openBook();
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        // Taken before the order is reversed: afterwards index 0 holds Episode 3, yet the play
        // button is expected to start from this first episode.
        String ep1 = a.adapter.episodes.get(0).getLink();

        // reversing keeps the episode "continue" plays
        click(a.tvOrder);
        assertEquals("反序", a.tvOrder.getText().toString());
        assertEquals("Episode 3", a.adapter.episodes.get(0).getCount());
        click(a.findViewById(R.id.rlyt_go_play));
        assertEquals(ep1, App.playBookData.getCurrentEpisodeUrl());
        assertEquals("The River Tales", App.playBookData.getTitle());
        assertEquals("River Audio", App.playBookData.getSiteName());
        // All three episodes go to the play list, whatever order the screen shows them in.
        assertEquals(3, App.playList.size());
        // The episodeTmp file in the cache directory appears after the click has returned, so the
        // test waits for it instead of asserting at once.
        waitFor(() -> new File(a.getCacheDir(), "episodeTmp").exists());

        // an episode tap plays it
        click(a.rvEpisode.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(a.adapter.episodes.get(1).getLink(), App.playBookData.getCurrentEpisodeUrl());
        assertEquals("上次记录：Episode 2", a.tvHistory.getText().toString());

        // grid/list
        boolean grid = a.gridMode;
        click(a.findViewById(R.id.llyt_grid));
        assertEquals(!grid, a.rvEpisode.getLayoutManager() instanceof GridLayoutManager);

        // search this title in other sources, the source page, the episode cache page
        click(a.findViewById(R.id.btn_other_source));
        // getNextStartedActivity removes the recorded intent, so each later check sees only the
        // intent its own click started.
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("ting.shu.reader.ui.SearchActivity", search.getComponent().getClassName());
        assertEquals("The River Tales", search.getStringExtra("key_string"));
        click(a.tvSource);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(LiteWebActivity.class.getName(), web.getComponent().getClassName());
        // The source button opens the book page URL itself in the web screen.
        assertEquals(site.bookUrl, web.getStringExtra("key_string"));
        click(a.findViewById(R.id.btn_cache));
        Intent cache = shadowOf(a).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), cache.getComponent().getClassName());
        assertTrue(cache.getBooleanExtra("key_boolean", false));
        assertEquals(3, cache.getParcelableArrayListExtra("key_parcel_list").size());

        // go to top
        a.nestView.scrollTo(0, 200);
        assertTrue(a.nestView.getScrollY() > 0);
        click(a.fabGoTop);
        assertEquals(0, a.nestView.getScrollY());

        click(a.ivBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSiteThatIsDownShowsRetryThatLoadsAgain() throws Exception {
        // site.site is the rule's AudioSite; with its down flag set the first load ends on the
        // empty layout instead of the content.
        site.site.down = true;
        DetailActivity a = site.openBook();
        waitFor(() -> a.llytEmpty.getVisibility() == View.VISIBLE);
        // Cleared before the retry so the second request succeeds; the same activity then shows
        // content, which proves that retry loads again in place.
        site.site.down = false;
        click(a.findViewById(R.id.tv_retry));
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals(3, a.adapter.getItemCount());
    }

    @Test
    public void aForwardingPageIsFollowedToTheBook() throws Exception {
        // A meta refresh with a delay of 0 and a relative URL; the screen has to follow it to book
        // 1, which has three episodes.
        byte[] page = "<html><head><meta http-equiv='refresh' content='0; url=/site/a/book/1.html'></head></html>".getBytes();
        // Registered only for this test on the rule's server; only paths under /moved/ get this
        // page.
        site.server.handle("/moved/", ex -> StubServer.send(ex, 200, "text/html", page));
        DetailActivity a = site.openBook(site.server.url() + "/moved/1.html");
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals(3, a.adapter.getItemCount());
    }

    @Test
    public void collectSavesTheBookAndUncollectDeletesIt() throws Exception {
        DetailActivity a = site.openBook();
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        click(a.ivCollect);
        // The save finishes after the click returns, so the test polls the collect table by book
        // URL until exactly one row exists.
        waitFor(() -> LitePal.where("url = ?", site.bookUrl).find(BookCollectData.class).size() == 1);
        BookCollectData book = LitePal.where("url = ?", site.bookUrl).find(BookCollectData.class).get(0);
        // The code "a" is the site code the screen was opened with, while the intro is not among
        // the opening arguments and so comes from the loaded page.
        assertEquals("a", book.getCode());
        assertEquals("The River Tales", book.getTitle());
        assertEquals("Li Ming", book.getAuthor());
        assertEquals("River Audio", book.getSiteName());
        assertEquals("Stories told along a long river.", book.getIntro());
        // The icon is compared by the resource it was created from, so the check fails on the
        // wrong drawable even when the view is visible.
        assertEquals(R.drawable.ic_check_small, shadowOf(a.ivCollect.getDrawable()).getCreatedFromResId());

        click(a.ivCollect);
        // A second click on the same icon removes the row; the wait ends once no row with this URL
        // remains.
        waitFor(() -> LitePal.where("url = ?", site.bookUrl).find(BookCollectData.class).isEmpty());
        assertEquals(R.drawable.ic_menu_make_note, shadowOf(a.ivCollect.getDrawable()).getCreatedFromResId());
    }
}
