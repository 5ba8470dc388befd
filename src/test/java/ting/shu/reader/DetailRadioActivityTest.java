/*
 * Tests the radio station detail screen against a local server registered with AudioSite, with the
 * radio source fetched from the server and saved before each test. Each test opens the screen with
 * the intent the radio tab starts and waits for its content layout. From there it follows one path
 * out: playing hands the station to App's play state and to PlayerActivity, which binds a real
 * TingShuService; collecting saves a row that the collect tab lists and opens again; a failed load
 * is retried. tearDown clears what the tests leave in static or singleton state.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.ui.CollectFragment;
import ting.shu.reader.ui.DetailRadioActivity;
import ting.shu.reader.ui.PlayerActivity;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailRadioActivityTest {
    private StubServer server;
    private AudioSite site;
    /**
     * service and playerScreen are set only by the playback test; tearDown destroys them only when
     * they are non-null.
     */
    private ServiceController<TingShuService> service;
    private ActivityController<PlayerActivity> playerScreen;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        site = AudioSite.register(server);
        server.start();
        // Fetched over HTTP, so it needs the server started one line before; the source is saved
        // through LitePal before any test opens a screen.
        try (InputStream in = new URL(server.url() + "/radio/source").openStream()) {
            JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), WebSourceRadioData.class).save();
        }
    }

    @After
    public void tearDown() {
        // AudioSniffer.INSTANCE outlives the test; it is stopped only while it is still registered
        // on the default EventBus, so tests that never started it skip the call.
        if (EventBus.getDefault().isRegistered(AudioSniffer.INSTANCE)) AudioSniffer.INSTANCE.stop();
        if (playerScreen != null) playerScreen.destroy();
        if (service != null) service.destroy();
        // detectedTaskUrlQueue is static on App, so anything queued here would otherwise carry
        // over into the next test.
        App.detectedTaskUrlQueue.clear();
        server.stop();
    }

    /** The station's detail, as a tap in the radio tab opens it. */
    private DetailRadioActivity open(String title, String path) {
        Application app = RuntimeEnvironment.getApplication();
        // Preconditions.openRadio starts the same intent a tap in the radio tab starts; the
        // application shadow records it rather than launching it, and the next line pops it to
        // build the activity.
        Preconditions.openRadio(app, title, server.url() + "/cover/1.png", "", server.url() + path);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DetailRadioActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheStationAndPlayHandsItToThePlayer() throws Exception {
        DetailRadioActivity a = open("City News", "/radio/station/1.html");
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals("City News", a.tvTitle.getText().toString());
        assertEquals("News every hour.", a.tvDesc.getText().toString());

        // The episode area plays the station: the play list gets a single entry whose link is the
        // stream URL taken from the station page, not the page URL.
        click(a.llytEpisode);
        assertTrue(App.playBookData.isRadio());
        assertEquals("radio", App.playBookData.getSiteCode());
        assertEquals(server.url() + "/cover/1.png", App.playBookData.getCoverUrl());
        assertEquals(server.url() + "/audio/radio_1.wav", App.playBookData.getCurrentEpisodeUrl());
        assertEquals(1, App.playList.size());
        assertEquals(server.url() + "/audio/radio_1.wav", App.playList.get(0).getLink());
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.url() + "/audio/radio_1.wav", player.getStringExtra("key_string"));

        // the system opens the player, bound to the playback service: the stream plays through the sniff
        Application app = RuntimeEnvironment.getApplication();
        // The service is created but not started; handing its binder to the shadow makes
        // PlayerActivity's bindService connect to this very instance.
        service = Robolectric.buildService(TingShuService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TingShuService.class), service.get().onBind(new Intent()));
        playerScreen = Robolectric.buildActivity(PlayerActivity.class, player).setup();
        ExoPlayer exo = service.get().getExoPlayer();
        // Three conditions together: the player has buffered the stream, is set to play, and the
        // media session reports playing, so the session agrees with the player.
        waitFor("the stream playing", () -> exo.getPlaybackState() == Player.STATE_READY && exo.getPlayWhenReady()
                && service.get().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // The URI ExoPlayer loaded equals the stream URL that was passed to the player in the
        // intent extra.
        assertEquals(server.url() + "/audio/radio_1.wav", exo.getCurrentMediaItem().localConfiguration.uri.toString());

        click(a.ivBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectingSavesItForTheCollectTabWhichOpensItAgain() throws Exception {
        DetailRadioActivity a = open("World Report", "/radio/station/2.html");
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        click(a.ivCollect);
        // The save runs after the click returns, so the test polls until a collect row exists.
        waitFor(() -> LitePal.findFirst(BookCollectData.class) != null);
        BookCollectData saved = LitePal.findFirst(BookCollectData.class);
        assertEquals("radio", saved.getCode());
        assertEquals("World Report", saved.getTitle());
        assertEquals("广播电台", saved.getSiteName());

        CollectFragment tab = TabHost.open(CollectFragment.class);
        // With one station saved, the tab is expected to show two items; the station's row is then
        // the first child.
        waitFor(() -> tab.adapter != null && tab.adapter.getItemCount() == 2);
        // Measured and laid out by hand at 480 by 800 so the RecyclerView creates its child views;
        // without a layout pass, getChildAt(0) would return null.
        tab.rvCollect.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tab.rvCollect.layout(0, 0, 480, 800);
        click(tab.rvCollect.getChildAt(0));
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(DetailRadioActivity.class.getName(), intent.getComponent().getClassName());
        // The tab reopens the station by its page URL, passed in key_string_4.
        assertEquals(server.url() + "/radio/station/2.html", intent.getStringExtra("key_string_4"));

        // The detail screen is still alive, and uncollecting from it removes the only row.
        click(a.ivCollect);
        waitFor(() -> LitePal.findFirst(BookCollectData.class) == null);
    }

    @Test
    public void followsAForwardingPageAndRetriesAfterAFailure() throws Exception {
        // While down is set the first load fails and the screen shows its empty layout.
        site.down = true;
        // The station is opened through a /radio/go/ path; after the retry, the stream link of
        // station 3 shows that the page there was followed to the station.
        DetailRadioActivity a = open("Quiet Music", "/radio/go/3.html");
        waitFor(() -> a.llytEmpty.getVisibility() == View.VISIBLE);

        site.down = false;
        // tv_start is clicked on the same activity, and that activity goes on to show content, so
        // the reload happens in place.
        click(a.findViewById(R.id.tv_start));
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals("Quiet Music", a.tvTitle.getText().toString());
        assertEquals(server.url() + "/audio/radio_3.wav", a.bookDetail.getEpisodeList().get(0).getLink());
    }
}
