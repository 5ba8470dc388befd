/*
 * Exercises the Find tab, hosted in TabHost, against a StubServer that serves AudioSite's pages.
 * Each test starts the server and points server_url at it before opening the fragment. It then
 * waits on the fragment's fields (the tab layout, one FindListFragment page per category, the
 * error and empty panels) while the main looper is drained. Downloaded sources and pages stay in
 * LitePal and in the preferences across openings within a test; this is how the stored-page test
 * sees books while the site is down. After destroys any open activity before it stops the server.
 */
package ting.shu.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.R;
import ting.shu.reader.TabHost;
import ting.shu.reader.TestKit;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

/** The Find tab against the site stand-in: sources, categories, book lists, lines, errors. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    private StubServer server;
    private AudioSite site;
    /**
     * Set by open. A test that tears its own activity down sets it to null, so that After does not
     * destroy it a second time.
     */
    private ActivityController<TabHost> controller;

    @Before
    public void startSite() throws Exception {
        server = new StubServer(0);
        site = AudioSite.register(server);
        // This must run before open, because the fragment reads server_url when it loads the
        // source list.
        TestKit.serve(server);
    }

    @After
    public void stopSite() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private FindFragment open() {
        controller = TabHost.start(FindFragment.class);
        return (FindFragment) controller.get().fragment;
    }

    private static List<String> tabs(FindFragment find) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < find.tablayout.getTabCount(); i++) titles.add(String.valueOf(find.tablayout.getTabAt(i).getText()));
        return titles;
    }

    private static List<String> titles(FindListFragment list) {
        List<String> titles = new ArrayList<>();
        // items are cast to BookParcel, so an item of any other type throws ClassCastException
        // here.
        for (Object b : list.items) titles.add(((BookParcel) b).getTitle());
        return titles;
    }

    private static FindListFragment page(FindFragment find, int i) {
        // The index follows find.fragments, which holds one page per category tab.
        return (FindListFragment) find.fragments.get(i);
    }

    private static void clickLine(String name) throws InterruptedException {
        // The lines picker has to be the latest dialog, so callers open it just before calling
        // this.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView lines = dialog.findViewById(R.id.rv_lines);
        // The RecyclerView lays out later, so this waits until every adapter item has a child
        // view; otherwise the loop below could miss a line.
        waitFor("lines", () -> lines.getAdapter() != null && lines.getChildCount() == lines.getAdapter().getItemCount());
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView line = (TextView) lines.getChildAt(i);
            // Every child whose text equals name is clicked, so each name is expected to appear
            // only once.
            if (line.getText().toString().equals(name)) line.performClick();
        }
    }

    @Test
    public void freshStartDownloadsTheSourcesAndShowsTheCategoriesOfTheFirst() throws Exception {
        FindFragment find = open();
        waitFor("tabs", () -> find.tablayout.getVisibility() == View.VISIBLE);

        // Two non-custom sources in the database show that the source list was downloaded and
        // stored.
        assertEquals(2, LitePal.where("isCustom = ?", "0").find(WebSourceData.class).size());
        // The first source's code becomes index_code.
        assertEquals("a", AppDataUtils.getPreferenceStringOrEmpty("index_code"));
        assertEquals("[ River Audio ]", find.tvWebsite.getText().toString());
        assertEquals(List.of("Novels", "History"), tabs(find));
        assertEquals(View.GONE, find.pbAll.getVisibility());
        // the disclaimer, once
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flag reads false once the disclaimer has been shown; the default of true would only
        // come back if the preference had never been written.
        assertFalse(AppDataUtils.getPreferenceBoolean("is_first_get_web_source", true));

        // search opens the search screen with no keyword
        find.getView().findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("ting.shu.reader.ui.SearchActivity", search.getComponent().getClassName());
        // The search screen gets an empty keyword and true under key_boolean.
        assertEquals("", search.getStringExtra("key_string"));
        assertTrue(search.getBooleanExtra("key_boolean", false));
    }

    @Test
    public void aCategoryListsItsBooksAndPagesOnAndAnotherLoadsWhenShown() throws Exception {
        FindFragment find = open();
        // The wait is for exactly three items, not for any items, so the checks below see both
        // site pages merged into one list.
        waitFor("first category", () -> find.fragments.size() == 2 && page(find, 0).items.size() == 3);
        // page 1 holds two books, the end of the list brought page 2
        assertEquals(List.of("The River Tales", "Night Train", "Stone Garden"), titles(page(find, 0)));
        BookParcel first = (BookParcel) page(find, 0).items.get(0);
        // Links and cover urls are resolved against the server's url.
        assertEquals(server.url() + "/site/a/book/1.html", first.getLink());
        assertEquals(server.url() + "/cover/1.png", first.getCoverUrl());
        assertEquals("Li Ming", first.getAuthor());
        // a tap opens the book
        page(find, 0).mRecyclerView.getChildAt(0).performClick();
        // The tap starts DetailActivity with the site code, title, cover, author and link as
        // extras, each checked below.
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a", detail.getStringExtra("key_string"));
        assertEquals("The River Tales", detail.getStringExtra("key_string_one"));
        assertEquals(first.getCoverUrl(), detail.getStringExtra("key_string_two"));
        assertEquals("Li Ming", detail.getStringExtra("key_string_three"));
        assertEquals(first.getLink(), detail.getStringExtra("key_string_4"));

        find.tablayout.getTabAt(1).select();
        // The second category loads only once its tab is selected.
        waitFor("second category", () -> page(find, 1).items.size() == 1);
        assertEquals(List.of("Three Kingdoms Told"), titles(page(find, 1)));

        // pull to refresh loads the shown list again from its first page
        find.tablayout.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        // refresh sets the refreshing flag at once. The wait then needs that flag cleared and the
        // list back at three items, which means both pages loaded again.
        page(find, 0).refresh();
        assertTrue(page(find, 0).mRefreshLayout.isRefreshing());
        waitFor("refreshed", () -> !page(find, 0).mRefreshLayout.isRefreshing() && page(find, 0).items.size() == 3);
    }

    @Test
    public void theStoredFirstPageShowsAtStartWhileTheSiteIsDown() throws Exception {
        FindFragment find = open();
        waitFor("first category", () -> find.fragments.size() == 2 && page(find, 0).items.size() == 3);
        // The first activity is destroyed before the second open, so the new fragment has only
        // stored data and an unreachable site to work with.
        controller.pause().stop().destroy();
        controller = null;

        // The site goes down only after the first load, so the second fragment gets nothing from
        // the network.
        site.down = true;
        FindFragment again = open();
        // Two items: only the first page was stored, not the second page that scrolling fetched.
        waitFor("stored page", () -> again.fragments.size() == 2 && page(again, 0).items.size() == 2);
        assertEquals(List.of("The River Tales", "Night Train"), titles(page(again, 0)));
        // Because stored books are shown, the error panel stays hidden despite the failed fetch.
        assertEquals(View.GONE, page(again, 0).llytError.getVisibility());
    }

    @Test
    public void switchingTheLineReloadsTheTab() throws Exception {
        FindFragment find = open();
        waitFor("tabs", () -> find.fragments.size() == 2 && page(find, 0).items.size() == 3);
        // The disclaimer is dismissed so the lines picker opened next becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        find.getView().findViewById(R.id.btn_answer).performClick();
        clickLine("Hill Audio");
        // Choosing the second source changes index_code, the website label, the tabs and the books
        // together.
        waitFor("line b", () -> tabs(find).equals(List.of("Crosstalk", "Children")) && page(find, 0).items.size() == 1);

        assertEquals("b", AppDataUtils.getPreferenceStringOrEmpty("index_code"));
        assertEquals("[ Hill Audio ]", find.tvWebsite.getText().toString());
        assertEquals(List.of("Two Voices"), titles(page(find, 0)));
    }

    @Test
    public void anUnreachableSiteShowsTheErrorPanelAndRetryRecovers() throws Exception {
        // The site is down before open, so the category fetch fails from the start.
        site.down = true;
        FindFragment find = open();
        waitFor("error panel", () -> find.fragments.size() == 2 && page(find, 0).llytError.getVisibility() == View.VISIBLE);
        FindListFragment list = page(find, 0);
        ShadowDialog.getLatestDialog().dismiss();

        list.tvGoOriginWeb.performClick();
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LiteWebActivity.class.getName(), web.getComponent().getClassName());
        // Go-to-site opens LiteWebActivity with the server's url.
        assertEquals(server.url(), web.getStringExtra("key_string"));

        list.tvChangeWeb.performClick();
        // Waiting until the dialog's list is visible makes sure the lines have loaded before the
        // dialog is dismissed.
        waitFor("lines dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_lines).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().dismiss();

        site.down = false;
        // Once the site is back, retry reloads the same list instance and swaps the error panel
        // for the refresh layout.
        list.tvRetry.performClick();
        waitFor("books", () -> list.items.size() == 3);
        assertEquals(View.GONE, list.llytError.getVisibility());
        assertEquals(View.VISIBLE, list.mRefreshLayout.getVisibility());
    }

    @Test
    public void withoutTheSourceListTheTabOffersRetry() throws Exception {
        // Points server_url at localhost port 1, where the source download is expected to fail; no
        // source rows are stored, and the empty view shows.
        AppDataUtils.putPreference("server_url", "http://localhost:1");
        FindFragment find = open();
        waitFor("empty view", () -> find.llytEmpty.getVisibility() == View.VISIBLE);
        assertEquals(0, LitePal.where("isCustom = ?", "0").find(WebSourceData.class).size());

        AppDataUtils.putPreference("server_url", server.url());
        // With the working url restored, tapping retry loads the sources into the tabs.
        find.getView().findViewById(R.id.tv_retry).performClick();
        waitFor("tabs", () -> find.tablayout.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Novels", "History"), tabs(find));
    }
}
