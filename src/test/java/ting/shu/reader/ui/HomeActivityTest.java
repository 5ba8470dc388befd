/*
 * Covers HomeActivity with a StubServer that serves AudioSite and ConfigSite. Setup resets App's
 * static playback state (playBookData and playList), so one test's book cannot leak into the next.
 * Every open first calls serviceAnswersBind, so the activity's bind to TingShuService gets a
 * binder inside Robolectric. The tests cover tab switching through the radio buttons, tabs coming
 * back after a recreate, the now-playing button reloading the episode list from the cache file,
 * and the exit on two back presses.
 */
package ting.shu.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ting.shu.reader.App;
import ting.shu.reader.TestKit;
import ting.shu.reader.EpisodeCacheTask;
import ting.shu.reader.R;
import ting.shu.reader.TingShuService;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.event.NotifyColorEvent;
import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.stub.AudioSite;
import ting.shu.stub.ConfigSite;
import ting.shu.stub.StubServer;

/** Home: the four tabs, the now-playing button, the player service's binding and the exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StubServer server;
    /**
     * Kept so that After can destroy the service created by the last open.
     */
    private ServiceController<TingShuService> service;

    @Before
    public void startSite() throws Exception {
        server = new StubServer(0);
        AudioSite.register(server);
        ConfigSite.register(server);
        TestKit.serve(server);
        // Runs after serve, once server_url points at the StubServer.
        App.updateConfigUrl();
        App.playBookData = new PlayBookData();
        App.playList.clear();
    }

    @After
    public void stopSite() {
        server.stop();
        // a service left running would answer the next tests' playback events
        if (service != null) service.destroy();
    }

    /** What the system does for a bind: creates the service the manifest declares and hands over its binder. */
    public static ServiceController<TingShuService> serviceAnswersBind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TingShuService.class);
        // Only create runs here. The binder that onBind returns is registered, so a later
        // bindService with an equal intent receives it; without it, HomeActivity's
        // serviceConnection would never get a binder.
        ServiceController<TingShuService> service = Robolectric.buildService(TingShuService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        return service;
    }

    private ActivityController<HomeActivity> open() {
        service = serviceAnswersBind();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static String nextScreen(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the four radio buttons from the last; each shows its own tab, alive. */
    private static void tapEachTab(HomeActivity home) {
        // buttons and tabs are paired by index, and the index is also the pager position.
        RadioButton[] buttons = {home.rbHome, home.rbCollect, home.rbRadio, home.rbMore};
        Class<?>[] tabs = {FindFragment.class, CollectFragment.class, RadioFragment.class, MoreFragment.class};
        // Starting from the last tab means every tap changes the page, including the final tap
        // back to Find at position 0.
        for (int i = 3; i >= 0; i--) {
            buttons[i].performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, home.mViewPager.getCurrentItem());
            assertTrue(tabs[i].isInstance(home.pagerAdapter.getItem(i)));
            // isResumed shows the fragment is live, not merely created by the adapter.
            assertTrue(home.pagerAdapter.getItem(i).isResumed());
        }
    }

    @Test
    public void theRadioButtonsSwitchTheFourTabsAndTheServiceIsBoundWhileShown() throws Exception {
        ActivityController<HomeActivity> controller = open();
        HomeActivity home = controller.get();
        assertEquals(4, home.pagerAdapter.getCount());
        tapEachTab(home);
        // the Collect tab's "add" tile goes back to the Find tab
        home.rbCollect.performClick();
        ShadowLooper.idleMainLooper();
        CollectFragment collect = (CollectFragment) home.pagerAdapter.getItem(1);
        waitFor("add tile", () -> collect.rvCollect.getChildCount() > 0);
        // The add tile is the last child of the collection list.
        collect.rvCollect.getChildAt(collect.rvCollect.getChildCount() - 1).findViewById(R.id.rlytAdd).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, home.mViewPager.getCurrentItem());
        // Setup left an empty PlayBookData, so the now-playing button stays hidden.
        assertEquals(View.GONE, home.fabPlay.getVisibility());
        assertTrue(home.serviceBound);
        assertNotNull(home.playService);

        controller.pause().stop();
        // Stopping the activity unbinds exactly its own serviceConnection, and nothing else.
        assertEquals(Collections.singletonList(home.serviceConnection),
                shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections());
    }

    @Test
    public void theTabsComeBackWhenTheSystemRecreatesHome() {
        ActivityController<HomeActivity> controller = open();
        FindFragment first = (FindFragment) controller.get().findFragment;
        // Waiting for the sources before the recreate means the new instance starts with them
        // already stored.
        waitFor("the sources before the recreate", () -> first.fragments.size() == 2);
        // recreate goes through a save and restore; tapEachTab then checks that every tab is
        // reachable and resumed in the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        HomeActivity home = controller.get();
        tapEachTab(home);
        FindFragment find = (FindFragment) home.findFragment;
        waitFor("the sources on the Find tab", () -> find.fragments.size() == 2);
        assertEquals("[ River Audio ]", find.tvWebsite.getText().toString());
    }

    @Test
    public void theNowPlayingButtonReloadsTheListAfterARestartAndOpensThePlayerOrARadio() throws Exception {
        String bookUrl = server.url() + "/site/a/book/1.html";
        PlayBookData book = new PlayBookData();
        book.setBookUrl(bookUrl);
        book.setSiteCode("a");
        book.setTitle("The River Tales");
        // The current episode is the second of the three links written below; the third link is
        // the book url itself.
        book.setCurrentEpisodeUrl(bookUrl + "#2");
        book.setBgColor(0xFF3F51B5);
        book.setTxtColor(0xFFFFFFFF);
        App.playBookData = book;
        // the list the detail screen left in the cache; then the app restarts with none in memory
        EpisodeCacheTask write = new EpisodeCacheTask();
        for (String link : new String[]{bookUrl + "#1", bookUrl + "#2", bookUrl}) {
            EpisodeParcel e = new EpisodeParcel();
            e.setLink(link);
            write.episodes.add(e);
        }
        write.execute();
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "episodeTmp");
        // The task runs off the main thread; once it reports FINISHED, the file must exist.
        waitFor("cache file", () -> write.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertTrue(cache.exists());
        App.playList.clear();

        HomeActivity home = open().get();
        assertEquals(View.VISIBLE, home.fabPlay.getVisibility());
        // The button's tint starts as the book's bgColor.
        assertEquals(0xFF3F51B5, home.fabPlay.getBackgroundTintList().getDefaultColor());
        EventBus.getDefault().post(new NotifyColorEvent(0xFF009688, 0xFFFFFFFF));
        // The check comes right after the post with no idle in between, so the new tint must be
        // applied during the post itself.
        assertEquals(0xFF009688, home.fabPlay.getBackgroundTintList().getDefaultColor());

        home.fabPlay.performClick();
        waitFor("reloaded list", () -> App.playList.size() == 2);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the current episode's url, not the book's.
        assertEquals(bookUrl + "#2", player.getStringExtra("key_string"));

        // With site code "radio", the button opens DetailRadioActivity instead and passes the book
        // url as key_string_4.
        book.setSiteCode("radio");
        App.playList.clear();
        home.fabPlay.performClick();
        Intent radio = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailRadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(bookUrl, radio.getStringExtra("key_string_4"));
    }

    @Test
    public void backTwiceWithinThreeSecondsStopsPlaybackAndExits() {
        HomeActivity home = open().get();
        int pid = Process.myPid();
        home.onBackPressed();
        assertEquals("再按一次退出app", ShadowToast.getTextOfLatestToast());
        // Advancing the looper clock by three seconds lets the first press expire, so the next
        // press counts as a new first press.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(pid));
        home.onBackPressed();
        // Only the third press, made within the window after the second, kills the process.
        assertTrue(ShadowProcess.wasKilled(pid));
    }
}
