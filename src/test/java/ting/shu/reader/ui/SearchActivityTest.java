/*
 * Drives SearchActivity under Robolectric against the test server and sites supplied by the
 * DetailSite rule, and checks tabbed results per source, paging, the fall back to each site's own
 * web page, blocked keywords, search history, and the one-shot forwarding in WebSearchPresenter.
 * Every test opens the screen through open(), which records the controller so tearDown can pause,
 * stop and destroy it and reset App.versionParcel. Background searches are awaited with waitFor
 * polling a condition. The helpers read the activity's and fragments' package-visible fields
 * directly (fragments, adapter.books, agentWeb, historyFragment), so they must track those fields.
 */
package ting.shu.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import ting.shu.reader.App;
import ting.shu.reader.DetailSite;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.WebSearchPresenter;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.VersionParcel;
import ting.shu.reader.data.sql.SPData;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

/** The search screen against the audiobook site stand-in: site "a" searches by GET, site "b" by POST. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Taken from the rule in setUp; its url() is the base that every expected address in these
     * tests is built on.
     */
    private StubServer server;
    private AudioSite site;
    /**
     * Static so the static open() helper can record controllers; tearDown clears it, so it only
     * ever holds the running test's activities.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * JUnit applies the rule around each test, including setUp, so server and site are ready when
     * setUp reads them.
     */
    @Rule
    public final DetailSite stand = new DetailSite();

    @Before
    public void setUp() {
        server = stand.server;
        site = stand.site;
    }

    @After
    public void tearDown() {
        // EventBus outlives a test: an activity left registered would see the next test's events
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // The blocked-keyword tests set this static field; resetting it keeps one test's setting
        // from reaching the next.
        App.versionParcel = null;
    }

    /**
     * Passes the keyword under key_string with key_boolean true, runs create, start and resume
     * through setup(), and records the controller for tearDown. An empty keyword, as in the
     * history test, leaves the history panel showing instead of searching.
     */
    static SearchActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("key_string", keyword).putExtra("key_boolean", true);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Tab order follows the sources: in these tests index 0 is site a, searched by GET, and index
     * 1 is site b, searched by POST.
     */
    static SearchFragment tab(SearchActivity a, int i) {
        return (SearchFragment) a.fragments.get(i);
    }

    /**
     * Titles in adapter order, so list assertions also check the order in which results arrive.
     */
    static List<String> titles(SearchFragment f) {
        List<String> list = new ArrayList<>();
        for (BookParcel b : f.adapter.books) list.add(b.getTitle());
        return list;
    }

    /**
     * Draining the main looper after the click runs what the click posted to the main thread, so
     * dialogs, toasts and view changes exist before the caller asserts.
     */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String stored() {
        SPData data = LitePal.findFirst(SPData.class);
        // Reads the first SPData row; an empty string when none has been saved yet, otherwise the
        // JSON array of words such as ["river","fox"].
        return data == null ? "" : data.getSearchHistory();
    }

    static int shown(SearchFragment f) {
        // -1 while the fragment has no adapter, so waitFor conditions like == 2 stay false instead
        // of throwing on null before the list exists.
        return f.adapter == null ? -1 : f.adapter.books.size();
    }

    @Test
    public void aKeywordListsEachSourceThenTheNextPageAndATapOpensTheDetail() {
        SearchActivity a = open("i");
        waitFor(() -> a.fragments.size() == 2 && shown(tab(a, 0)) >= 2 && shown(tab(a, 1)) == 2);
        assertEquals("River Audio", a.tablayout.getTabAt(0).getText().toString());
        assertEquals("Hill Audio", a.tablayout.getTabAt(1).getText().toString());
        assertEquals(List.of("Two Voices", "Little Fox"), titles(tab(a, 1)));

        SearchFragment f = tab(a, 0);
        // Scrolling hands page 2 to the endless scroll listener; waitFor then sees the two further
        // titles appended after the first two.
        f.mRecyclerView.scrollBy(0, 500);
        waitFor(() -> shown(f) == 4);
        assertEquals(List.of("The River Tales", "Night Train", "Stone Garden", "Three Kingdoms Told"), titles(f));
        assertFalse(f.mRefreshLayout.isRefreshing());

        // Adapter position 0 is the header row that the header test clicks, so position 1 holds
        // books[0], "The River Tales".
        View cell = f.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("The River Tales", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
        cell.performClick();
        // The tap starts DetailActivity with the source code under key_string, the title under
        // key_string_one and the book's absolute url under key_string_4.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("ting.shu.reader.ui.DetailActivity", detail.getComponent().getClassName());
        assertEquals("a", detail.getStringExtra("key_string"));
        assertEquals("The River Tales", detail.getStringExtra("key_string_one"));
        assertEquals(server.url() + "/site/a/book/1.html", detail.getStringExtra("key_string_4"));
    }

    @Test
    public void eachPostSearchSendsItsSourcesUserAgent() {
        // The server handler may run off the test thread while the test reads, so the list must
        // tolerate concurrent writes and reads.
        List<String> agents = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Wraps site b's search handler to record each request's User-Agent, then lets the site
        // answer as usual.
        server.handle("/site/b/search", ex -> {
            agents.add(ex.getRequestHeaders().getFirst("User-Agent"));
            site.handle(ex);
        });
        for (String agent : new String[]{"Hill/1", "Hill/2"}) {
            // The stored agent is rewritten before each open; the second pass expecting Hill/2
            // shows the value is read again from the database rather than kept from the first
            // search.
            WebSourceData b = LitePal.where("code = ?", "b").find(WebSourceData.class).get(0);
            b.setUserAgent(agent);
            b.updateAll("code = ?", "b");
            SearchActivity a = open("i");
            waitFor(() -> shown(tab(a, 1)) == 2);
            assertEquals(agent, agents.get(agents.size() - 1));
        }
    }

    @Test
    public void anEmptyResultShowsTheSitesPageWhereJumpParseOpensATappedBook() {
        // "zzz" matches nothing, so tab 0 replaces its list with the site's own search page loaded
        // in agentWeb.
        SearchActivity a = open("zzz");
        waitFor(() -> a.fragments.size() == 2 && tab(a, 0).agentWeb != null);
        SearchFragment f = tab(a, 0);
        assertEquals(View.VISIBLE, f.llytWebSearch.getVisibility());
        assertEquals(View.GONE, f.rlytNativeSearch.getVisibility());
        WebView web = f.agentWeb.getWebCreator().getWebView();
        ShadowWebView page = shadowOf(web);
        // Site a's page is loaded by GET with the keyword in the query and page 1.
        assertEquals(server.url() + "/site/a/search?q=zzz&page=1", page.getLastLoadedUrl());

        // Gives the shadow history entries so back and forward have somewhere to go; the
        // assertions only count the calls.
        page.pushEntryToHistory(server.url() + "/site/a/search?q=zzz&page=1");
        page.pushEntryToHistory(server.url() + "/site/a/book/2.html");
        click(f.getView().findViewById(R.id.iv_back_web_search));
        assertEquals(1, page.getGoBackInvocations());
        click(f.getView().findViewById(R.id.iv_go_web_search));
        assertEquals(1, page.getGoForwardInvocations());
        click(f.getView().findViewById(R.id.tv_web_search_tip));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.dismiss();

        // jump parse off: a link of the site loads in the panel; on: it opens the detail screen
        String book = server.url() + "/site/a/book/1.html";
        // Called directly as the web view would for a link; with jump parse off, the link loads in
        // the panel and starts no activity.
        page.getWebViewClient().shouldOverrideUrlLoading(web, book);
        assertEquals(book, page.getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Toggles jump parse; the label then shows the on text, and the same link now opens the
        // detail screen instead.
        click(f.getView().findViewById(R.id.llyt_go_web_search));
        assertEquals("跳转解析开", f.tvWebGoDetail.getText().toString());
        page.getWebViewClient().shouldOverrideUrlLoading(web, book);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("a", detail.getStringExtra("key_string"));
        assertEquals(book, detail.getStringExtra("key_string_4"));
        // another site's link goes nowhere
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/book/1.html");
        assertNull(shadowOf(a).getNextStartedActivity());
        // The foreign link did not load either, so the last loaded url is still the book.
        assertEquals(book, page.getLastLoadedUrl());
    }

    @Test
    public void aBlockedKeywordToastsOnceAndItsPageSearchesNothing() {
        // Saves "zzz" as a blocked word; App.versionParcel is set as well, as in the other
        // blocked-keyword test.
        SPData data = new SPData();
        data.setBlockWordJson("[\"zzz\"]");
        data.save();
        App.versionParcel = new VersionParcel();
        SearchActivity a = open("zzz");
        waitFor(() -> a.fragments.size() == 2 && tab(a, 0).agentWeb != null && tab(a, 1).agentWeb != null);
        assertEquals("已屏蔽此关键词部分搜索结果，请至百度或原网站搜索", ShadowToast.getTextOfLatestToast());
        // Both tabs receive the blocked keyword, yet only one toast is shown.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        // The blocked word is left out of the query: tab 0 loads its page with q empty.
        assertEquals(server.url() + "/site/a/search?q=&page=1",
                shadowOf(tab(a, 0).agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }

    static void search(SearchActivity a, String word) {
        a.etSearch.setText(word);
        click(a.tvSearch);
    }

    static String lastLoaded(SearchFragment f) {
        return shadowOf(f.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void aLaterSearchFallsBackToTheSitesPageAndNoticesABlockedWord() {
        SPData data = new SPData();
        data.setBlockWordJson("[\"banned word\"]");
        data.save();
        App.versionParcel = new VersionParcel();
        SearchActivity a = open("o");
        waitFor(() -> a.fragments.size() == 2 && shown(tab(a, 0)) > 0 && shown(tab(a, 1)) > 0);
        // "Mei Lan" matches nothing on either site, so both tabs switch to the web page; the space
        // stays literal in the expected url.
        search(a, "Mei Lan");
        waitFor(() -> tab(a, 0).agentWeb != null && tab(a, 1).agentWeb != null);
        assertEquals(View.VISIBLE, tab(a, 1).llytWebSearch.getVisibility());
        assertEquals(View.GONE, tab(a, 1).rlytNativeSearch.getVisibility());
        assertEquals(server.url() + "/site/a/search?q=Mei Lan&page=1", lastLoaded(tab(a, 0)));
        // Site b searches by POST, so its keyword goes into the form body kept in postData rather
        // than into the url.
        assertEquals("q=Mei Lan&page=1", tab(a, 1).postData);
        // No toast yet: "Mei Lan" is not on the block list.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A blocked word typed into the search box later toasts just as one given at open does.
        search(a, "banned word");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已屏蔽此关键词部分搜索结果，请至百度或原网站搜索", ShadowToast.getTextOfLatestToast());
        // both tabs search the page for nothing
        waitFor(() -> tab(a, 0).keyword.isEmpty() && tab(a, 1).keyword.isEmpty());
        assertEquals(server.url() + "/site/a/search?q=&page=1", lastLoaded(tab(a, 0)));
    }

    @Test
    public void theResultHeaderOpensTheSitesOwnSearchPage() {
        SearchActivity a = open("o");
        waitFor(() -> a.fragments.size() == 2 && shown(tab(a, 0)) > 0 && shown(tab(a, 1)) > 0);
        for (int i = 0; i < 2; i++) {
            SearchFragment f = tab(a, i);
            // Fixed measure and layout make the RecyclerView bind its first view holder; without
            // them findViewHolderForAdapterPosition returns null.
            f.mRecyclerView.measure(0, 0);
            f.mRecyclerView.layout(0, 0, 1000, 1000);
            View header = f.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
            // Tab 0 uses the header's title and tab 1 its go-web link; either one switches the tab
            // to the site's search page.
            click(header.findViewById(i == 0 ? R.id.tvTitle : R.id.tvGoWeb));
            waitFor(() -> f.agentWeb != null);
            assertEquals(View.VISIBLE, f.llytWebSearch.getVisibility());
            assertEquals(View.GONE, f.rlytNativeSearch.getVisibility());
        }
        assertEquals(server.url() + "/site/a/search?q=o&page=1", lastLoaded(tab(a, 0)));
    }

    @Test
    public void aFailedLoadEndsTheSpinner() {
        site.down = true;
        SearchActivity a = open("i");
        // With site.down set, the wait ends once tab 0's listener has made a request (requestTime
        // non-zero), is back on page 0 and is no longer loading.
        waitFor(() -> a.fragments.size() == 2 && tab(a, 0).scrollListener != null
                && tab(a, 0).scrollListener.currentPage == 0 && !tab(a, 0).scrollListener.loading
                && ((ting.shu.reader.widget.listener.EndlessOnScrollListener) tab(a, 0).scrollListener).requestTime != 0);
        SearchFragment f = tab(a, 0);
        assertFalse(f.mRefreshLayout.isRefreshing());
        assertEquals(0, shown(f));
        // The failed load leaves the native list in place, empty, rather than switching to the web
        // page.
        assertEquals(View.VISIBLE, f.rlytNativeSearch.getVisibility());
    }

    @Test
    public void historyAddsSearchesRemovesAndClears() {
        // An empty keyword opens on the history panel without searching.
        SearchActivity a = open("");
        SearchHistoryFragment h = a.historyFragment;
        assertEquals(View.VISIBLE, a.flytHistory.getVisibility());
        for (String word : new String[]{"river", "fox"}) {
            a.etSearch.setText(word);
            // the keyboard's search key, or the 搜索 button
            if (word.equals("river")) a.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            else click(a.tvSearch);
            assertEquals(View.VISIBLE, a.viewpager.getVisibility());
            assertEquals(View.GONE, a.flytHistory.getVisibility());
            // Both the in-memory list and the saved row must hold the word before the next step.
            waitFor(() -> h.historyList.contains(word) && stored().contains(word));
            click(a.ivBack);
        }
        assertEquals(View.VISIBLE, a.flytHistory.getVisibility());
        // Newest first: fox was searched after river, so it leads.
        assertEquals(List.of("fox", "river"), h.historyList);
        // Each tag is a ViewGroup whose first child holds the word; tag 1 is river.
        assertEquals("river", ((TextView) ((ViewGroup) h.tags.getChildAt(1)).getChildAt(0)).getText().toString());

        // a tap searches that word again, which comes first
        click(h.tags.getChildAt(1));
        assertEquals("river", a.etSearch.getText().toString());
        assertEquals(View.GONE, a.flytHistory.getVisibility());
        // Searching river again moves it to the front, so the saved order flips to river, fox.
        waitFor(() -> stored().equals("[\"river\",\"fox\"]"));
        click(a.ivBack);

        // long press, delete: that word is gone, also when stored
        h.tags.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tag 1 is now fox, so deleting it leaves ["river"] both on screen and in the stored row.
        waitFor(() -> h.tags.getChildCount() == 1 && stored().equals("[\"river\"]"));

        // delete all asks, then clears
        click(h.ivDel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the clear removes every tag and the stored history.
        waitFor(() -> h.tags.getChildCount() == 0 && stored().isEmpty());
        click(a.ivBack);
        // With the history panel already showing, back finishes the activity instead of returning
        // to it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aForwardingPageSendsTheNextRequestToItsAddressOnce() {
        WebSourceData source = LitePal.where("code = ?", "a").find(WebSourceData.class).get(0);
        WebSearchPresenter presenter = new WebSearchPresenter();
        String forward = "<html><head><meta http-equiv='refresh' content='0;url=/site/a/book/1.html'></head></html>";
        // A meta-refresh page given to handleResponse for source a returns true and remembers its
        // target.
        assertTrue(presenter.handleResponse(source, ResponseBody.create(MediaType.parse("text/html"), forward), 0));
        // Only the next call goes to the forwarded address, resolved against the server's base.
        assertEquals(server.url() + "/site/a/book/1.html", presenter.createSearchCall(source, "x", 1).request().url().toString());
        // The call after that is the plain search url again, so the forward is used once.
        assertEquals(server.url() + "/site/a/search?q=x&page=1", presenter.createSearchCall(source, "x", 1).request().url().toString());
    }

    @Test
    public void forAnUnplayableSourceItSaysSoAndBackLeavesAtOnce() {
        // openBook with false starts a SearchActivity intent, which is built here so its extras
        // come from that flow rather than from open().
        Preconditions.openBook(RuntimeEnvironment.getApplication(), "Night Train", false);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        opened.add(search);
        SearchActivity a = search.get();
        assertEquals("Night Train", a.etSearch.getText().toString());
        assertEquals("左右滑动试试其他网站片源能否播放", ShadowToast.getTextOfLatestToast());
        waitFor(() -> a.fragments.size() == 2 && shown(tab(a, 0)) == 1);
        // Although results are showing, back finishes the screen straight away.
        click(a.ivBack);
        assertTrue(a.isFinishing());
    }
}
