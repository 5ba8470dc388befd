/*
 * Drives the player screen and the playback service under Robolectric against a local stub site.
 * Each test opens book 1's detail screen and taps an episode. It then polls the service's
 * ExoPlayer and media-session state while idling the main looper in small steps. Audio comes
 * either from the stub server's /audio/1_ route, which answers with the same generated 12 s WAV,
 * or from files written beforehand into the episode's cache folder, which the player then loads by
 * file URI. The fields hold the controllers so tearDown can destroy what each test built, and the
 * shared App queue and sniffer registration are reset after every test.
 */
package ting.shu.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.EpisodeActivity;
import ting.shu.reader.ui.PlayerActivity;
import ting.shu.stub.StubServer;

/** The player screen and the playback service, on the site stand-in's book 1, its episodes 12 s WAVs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Built once and shared by the server route and every cache file, so every episode lasts
     * exactly 12 s. Positions used in the tests, such as 11.5 s near the end or 6 s at the half,
     * are relative to that length.
     */
    static final byte[] WAV = wav(12);
    /**
     * As a JUnit rule it wraps setUp and tearDown, so its server already exists when setUp adds
     * routes to it.
     */
    @Rule
    public final DetailSite stand = new DetailSite();
    /**
     * Kept so tearDown can destroy each component. Null means it was never built, or the test
     * destroyed it itself.
     */
    ServiceController<TingShuService> serviceController;
    ActivityController<DetailActivity> detailController;
    ActivityController<PlayerActivity> activityController;
    TingShuService service;
    DetailActivity detail;
    PlayerActivity activity;
    /**
     * Book 1's detail page URL. The cache folder key and the episode page URLs are derived from
     * it.
     */
    String book;

    /**
     * Builds a mono, 16-bit PCM WAV at 8000 Hz in memory. DataOutputStream writes big-endian, so
     * every header number goes through reverseBytes to get the little-endian order RIFF requires.
     * For 12 s: n = 96000 samples, the data chunk is 192000 bytes, and the RIFF size field is 36 +
     * 192000 = 192036. The 36 counts the bytes after that field up to the data.
     */
    static byte[] wav(int seconds) {
        int rate = 8000, n = rate * seconds;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream o = new DataOutputStream(bytes)) {
            o.writeBytes("RIFF"); o.writeInt(Integer.reverseBytes(36 + n * 2)); o.writeBytes("WAVEfmt ");
            // fmt chunk of 16 bytes, format tag 1 (PCM) and one channel.
            o.writeInt(Integer.reverseBytes(16)); o.writeShort(Short.reverseBytes((short) 1)); o.writeShort(Short.reverseBytes((short) 1));
            // Sample rate, then byte rate = rate × 2, since each mono 16-bit sample takes 2 bytes.
            o.writeInt(Integer.reverseBytes(rate)); o.writeInt(Integer.reverseBytes(rate * 2));
            // Block align 2 and 16 bits per sample.
            o.writeShort(Short.reverseBytes((short) 2)); o.writeShort(Short.reverseBytes((short) 16));
            o.writeBytes("data"); o.writeInt(Integer.reverseBytes(n * 2));
            // The samples form a sine of amplitude 8000, well inside the 16-bit range of ±32767.
            for (int i = 0; i < n; i++) o.writeShort(Short.reverseBytes((short) (Math.sin(i * 0.2) * 8000)));
        } catch (IOException e) {
            // The checked exception is rethrown unchecked because the static WAV initializer
            // cannot throw a checked one.
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Every path under /audio/1_ gets the WAV with status 200 and type audio/wav. A HEAD request
     * gets the same status and type with an empty body.
     */
    @Before
    public void setUp() {
        // an episode of 10 s or less does not go on to the next by itself
        stand.server.handle("/audio/1_", ex -> StubServer.send(ex, 200, "audio/wav",
                ex.getRequestMethod().equals("HEAD") ? new byte[0] : WAV));
        book = stand.server.url() + "/site/a/book/1.html";
        // Off unless a test turns it on, so no download of the next episode runs alongside
        // playback and writes into the cache folder the tests check.
        AppDataUtils.putPreference("cache_next", false);
    }

    /**
     * Destroys the player screen, then the detail screen, then the service, the reverse of the
     * order open builds them in. App.detectedTaskUrlQueue is static and would otherwise carry
     * entries into the next test.
     */
    @After
    public void tearDown() {
        // a sniff still waiting for its page ends with the test
        if (EventBus.getDefault().isRegistered(AudioSniffer.INSTANCE)) AudioSniffer.INSTANCE.stop();
        if (activityController != null) activityController.destroy();
        if (detailController != null) detailController.destroy();
        if (serviceController != null) serviceController.destroy();
        App.detectedTaskUrlQueue.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Episodes are 0-based here but their pages are 1-based, so episode 0 maps to
     * /site/a/play/1/1.html. The folder is keyed by the book URL and the file by the page URL;
     * test one checks that the player plays from this exact path.
     */
    File cached(int episode) {
        File dir = new File(app().getExternalCacheDir(), Preconditions.cacheKey(book));
        return new File(dir, Preconditions.cacheKey(stand.server.url() + "/site/a/play/1/" + (episode + 1) + ".html"));
    }

    /**
     * Writes data as that episode's cached audio, creating the book folder first. Tests use it to
     * get a file URI instead of a sniff, or, with bad bytes, to force a playback error.
     */
    void cache(int episode, byte[] data) throws IOException {
        cached(episode).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached(episode))) {
            out.write(data);
        }
    }

    /** Taps an episode on the book's detail screen, which opens the player; the service bound as the system would. */
    void open(int episode) {
        // The service is created directly and its binder is registered with the shadow
        // application, so the activities' bindService calls connect to this same instance.
        serviceController = Robolectric.buildService(TingShuService.class).create();
        service = serviceController.get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), TingShuService.class), service.onBind(new Intent()));
        Preconditions.openDetail(app(), "a", "The River Tales", "", "Li Ming", book);
        // openDetail only records a started intent; it is taken from the shadow application and
        // built into a real activity.
        detailController = Robolectric.buildActivity(DetailActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        detail = detailController.get();
        // Waits until the list has bound at least three rows, because the tests tap episodes 0 to
        // 2.
        TestKit.waitFor(() -> detail.rvEpisode.findViewHolderForAdapterPosition(2) != null);
        detail.rvEpisode.findViewHolderForAdapterPosition(episode).itemView.performClick();
        // The tap's started intent is built into a real PlayerActivity, so playback begins from
        // the same extras a real tap would pass.
        activityController = Robolectric.buildActivity(PlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        activity = activityController.get();
    }

    ExoPlayer player() {
        return service.getExoPlayer();
    }

    /**
     * Gives -1 before any state is published, so conditions can compare it with
     * PlaybackStateCompat constants without a null check.
     */
    int state() {
        return service.mediaController.getPlaybackState() == null ? -1 : service.mediaController.getPlaybackState().getState();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper after the click, so work the click posted runs before the test
        // checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper by 50 ms of shadow
     * time and sleeps 20 ms, so ExoPlayer's own playback thread can progress. On timeout the
     * message carries the current episode URL and both the player and session states.
     */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (episode " + App.playBookData.getCurrentEpisodeUrl()
                    + ", player state " + player().getPlaybackState() + ", session state " + state() + ")");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * All four must hold at once: the App's current episode URL is that episode's link, ExoPlayer
     * is READY, playWhenReady is set, and the session reports PLAYING.
     */
    void waitPlaying(int episode) {
        waitFor("episode " + episode + " playing", () -> App.playList.get(episode).getLink().equals(App.playBookData.getCurrentEpisodeUrl())
                && player().getPlaybackState() == Player.STATE_READY && player().getPlayWhenReady()
                && state() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * http when the audio streams from the sniffed URL, file when it comes from the cache folder.
     */
    String uriScheme() {
        return player().getCurrentMediaItem().localConfiguration.uri.getScheme();
    }

    @Test
    public void chosenEpisodeIsSniffedFromItsPagePlaysToItsEndAndOnToTheNext() {
        // No cache files exist, so episode 1's audio URL must be found by sniffing its page.
        open(0);
        waitPlaying(0);
        assertEquals("http", uriScheme());
        assertEquals("Episode 1 - The River Tales", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("暂停", ((Button) activity.findViewById(R.id.button_play)).getText().toString());
        // Seeking to 11.5 s of the 12 s file leaves half a second for the end to be reached and
        // the next episode to start.
        player().seekTo(11_500);
        waitPlaying(1);
        assertEquals("http", uriScheme());
        // the detail screen behind marks the episode now playing
        assertEquals(1, detail.adapter.selectedIndex);
    }

    @Test
    public void controlsPauseSeekAndStepThroughEpisodesResumingWhereLeft() throws IOException {
        // With all three episodes cached, every step below plays from file URIs.
        for (int i = 0; i < 3; i++) cache(i, WAV);
        open(0);
        waitPlaying(0);
        assertEquals("file", uriScheme());
        // Forward must move at least 10 s ahead, and rewind must bring the position back under 2
        // s.
        click(R.id.button_forward);
        assertTrue(player().getCurrentPosition() >= 10_000);
        click(R.id.button_rewind);
        assertTrue(player().getCurrentPosition() < 2_000);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        seekBar.setProgress(50);
        // setProgress alone does not seek, so the listener's onStopTrackingTouch is called by
        // hand. Progress 50 targets half of 12 s, that is 6 s, with 1 s tolerance.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor("playing from the half", () -> Math.abs(player().getCurrentPosition() - 6_000) < 1_000
                && state() == PlaybackStateCompat.STATE_PLAYING);
        // Pauses at about 6 s. That saved position is why the final check after previous expects 5
        // s or more.
        click(R.id.button_play);
        waitFor("paused", () -> state() == PlaybackStateCompat.STATE_PAUSED && !player().getPlayWhenReady());
        click(R.id.button_next);
        waitPlaying(1);
        click(R.id.button_previous);
        waitPlaying(0);
        // the position saved at the pause is where episode 1 goes on
        waitFor("resume at the saved position", () -> player().getCurrentPosition() >= 5_000);
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() throws IOException {
        // Only episodes 0 and 2 are cached; episode 1 is never played in this test.
        cache(0, WAV);
        cache(2, WAV);
        open(0);
        waitPlaying(0);
        // Forward first moves past the start, so the following previous can be seen to rewind
        // episode 0 under 2 s.
        click(R.id.button_forward);
        // before the first episode: it starts again
        click(R.id.button_previous);
        waitFor("rewound", () -> player().getCurrentPosition() < 2_000);
        assertEquals(App.playList.get(0).getLink(), App.playBookData.getCurrentEpisodeUrl());
        // Jumps straight to the last episode through the service, skipping episode 1.
        service.playEpisode(book, App.playList.get(2).getLink(), true);
        waitPlaying(2);
        // after the last episode: nothing to go to
        click(R.id.button_next);
        // Waits a fixed half second, then checks that the episode and the session state have not
        // changed.
        long end = System.currentTimeMillis() + 500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(App.playList.get(2).getLink(), App.playBookData.getCurrentEpisodeUrl());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void speedDialogSetsThePlayerSpeed() throws IOException {
        cache(0, WAV);
        open(0);
        waitPlaying(0);
        click(R.id.speed_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // One press of the right button takes the speed to 1.1. The change must reach the player,
        // show on the button as "1.1 x", and be stored in the speed preference.
        dialog.findViewById(R.id.right_button_speed).performClick();
        assertEquals(1.1f, player().getPlaybackParameters().speed, 0.001f);
        assertEquals("1.1 x", ((Button) activity.findViewById(R.id.speed_button)).getText().toString());
        assertEquals(1.1f, AppDataUtils.getPreferenceFloat("speed", 1), 0.001f);
    }

    @Test
    public void skipDialogSkipsBeginningAndEnd() throws IOException {
        for (int i = 0; i < 3; i++) cache(i, WAV);
        open(0);
        waitPlaying(0);
        click(R.id.button_skip);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar_begin)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.seek_bar_end)).setProgress(8);
        // The begin label reflects the seek bar value at once, before the dialog is confirmed.
        assertEquals("跳过片头 3 秒", ((TextView) dialog.findViewById(R.id.tv_begin)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Next starts episode 1, which must begin at 3 s or later.
        click(R.id.button_next);
        waitPlaying(1);
        assertTrue(player().getCurrentPosition() >= 3_000);
        // 3 s + 8 s of 12 s: within a second the skipped end is reached and the next episode plays
        waitPlaying(2);
        // The stored skip beginning is in milliseconds: 3 s × 1000 = 3000.
        assertEquals(3_000, App.playBookData.getSkipBeginning());
    }

    @Test
    public void sleepTimerPausesAfterItsTimeOrAfterEpisodes() throws IOException {
        cache(0, WAV);
        open(0);
        waitPlaying(0);
        click(R.id.timer_button);
        Dialog dialog = PlayerActivity.getDialog(activity);
        ((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(1);
        // Sets a one-minute countdown.
        dialog.findViewById(R.id.button_countdown_ok).performClick();
        waitFor("timer label", () -> ((Button) activity.findViewById(R.id.timer_button)).getText().toString().endsWith(" 后关闭"));
        // Idles five minutes of shadow time, well past the minute, so the timer's delayed work has
        // run.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        waitFor("paused by the timer", () -> !player().getPlayWhenReady());

        // Caches episode 1, so the move to it in the second half plays from a file.
        cache(1, WAV);
        click(R.id.timer_button);
        dialog.findViewById(R.id.button_pause_by1).performClick();
        // Pause-after-one-episode sets the service counter to 1. The final check expects -1 once
        // the pause has happened.
        assertEquals(1, service.episodeCountDown);
        click(R.id.button_play);
        waitPlaying(0);
        player().seekTo(11_500);
        // episode 0 ends, the countdown reaches 0 and episode 1 stays paused when it is ready
        waitFor("episode 1 paused", () -> App.playList.get(1).getLink().equals(App.playBookData.getCurrentEpisodeUrl())
                && state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(-1, service.episodeCountDown);
    }

    /**
     * Text of the cache status line, which reports how the next-episode download ended.
     */
    String cacheLine() {
        return ((TextView) activity.findViewById(R.id.cache_text)).getText().toString();
    }

    @Test
    public void nextEpisodeIsCachedThenPlayedFromTheCacheFolder() throws IOException {
        AppDataUtils.putPreference("cache_next", true);
        // the third episode's audio is gone (its page still names it)
        stand.server.handle("/audio/1_3.wav", ex -> StubServer.send(ex, 404, "audio/wav", new byte[0]));
        open(0);
        waitPlaying(0);
        waitFor("next episode cached", () -> cacheLine().startsWith("下集缓存成功 大小: "));
        // The kB suffix and the file's existence show that episode 2's download finished into the
        // cache folder.
        assertTrue(cacheLine().endsWith(" kB"));
        assertTrue(cached(1).exists());
        click(R.id.button_next);
        waitPlaying(1);
        assertEquals("file", uriScheme());
        // The player's URI path equals the cache file's path, so the cached copy is played rather
        // than fetched again.
        assertEquals(cached(1).getPath(), player().getCurrentMediaItem().localConfiguration.uri.getPath());
        waitFor("the next download failed", () -> cacheLine().startsWith("下集缓存失败 "));
        assertFalse(cached(2).exists());
        // back on the first episode the cache line cancels the cached next one and deletes its file
        click(R.id.button_previous);
        waitPlaying(0);
        // Tapping the cache line opens a confirmation dialog; its positive button runs the cancel
        // and delete.
        click(R.id.cache_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached(1).exists());
    }

    @Test
    public void failedEpisodeIsRetried() throws IOException {
        // Three bytes are not decodable audio, so the first load fails and the retry count reaches
        // 1. Replacing the file with the WAV lets the retry play.
        cache(0, new byte[]{1, 2, 3});
        open(0);
        waitFor("error", () -> service.errorRetryCount == 1);
        cache(0, WAV);
        waitPlaying(0);
    }

    @Test
    public void withTheErrorSoundAFailedEpisodeIsReplayedTwice() throws IOException {
        // Every MediaPlayer source is reported as 200 ms long with no preparation delay, so the
        // error sound can finish under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppDataUtils.putPreference("audio_on_error", true);
        cache(0, new byte[]{1, 2, 3});
        open(0);
        // With audio_on_error on, the failed episode must be replayed twice, counted by
        // errorRetryCount.
        waitFor("second replay", () -> service.errorRetryCount == 2);
    }

    @Test
    public void aPageWithoutAudioEndsTheSniffAsAFailure() {
        // Episode 2's page (index 1) is served with no audio in it, so the sniff finds nothing.
        // That counts as one failed attempt.
        stand.server.handle("/site/a/play/1/2.html", ex -> StubServer.send(ex, 200, "text/html", "<html><body>No audio</body></html>".getBytes()));
        open(1);
        waitFor("the sniff ended as a failure", () -> service.errorRetryCount == 1);
    }

    @Test
    public void destroyingTheServiceReleasesThePlayerAndItsReceivers() throws IOException {
        cache(0, WAV);
        open(0);
        waitPlaying(0);
        // While playing, exactly two of these receivers are registered: one NoisyAudioReceiver and
        // one CloseReceiver.
        assertEquals(2, receivers());
        Thread playback = player().getPlaybackLooper().getThread();
        serviceController.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        serviceController = null;
        assertEquals(0, receivers());
        // ExoPlayer's playback thread must end once the service releases the player.
        waitFor("the player's thread ended", () -> !playback.isAlive());
    }

    long receivers() {
        // Counts only these two receiver types, ignoring receivers registered by anything else.
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NoisyAudioReceiver || w.broadcastReceiver instanceof CloseReceiver).count();
    }

    @Test
    public void episodeListMarksCachedAndPlaysTheTappedEpisode() throws IOException {
        cache(0, WAV);
        cache(2, WAV);
        open(0);
        waitPlaying(0);
        RecyclerView list = activity.findViewById(R.id.episode_list);
        // Measured and laid out by hand so the RecyclerView creates view holders for rows 1 and 2.
        // Row 1 has no cache file and hides the cached mark; row 2 is cached and shows it.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cachedView).getVisibility());
        android.view.View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.cachedView).getVisibility());
        row.performClick();
        waitPlaying(2);
        // the episode list screen answers with the chosen episode (result 911)
        click(R.id.button_list);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EpisodeActivity.class.getName(), chooser.getComponent().getClassName());
        // The result carries the chosen episode's link under key_string. Delivering episode 0's
        // link must switch playback to it.
        shadowOf(activity).receiveResult(chooser, 911, new Intent().putExtra("key_string", App.playList.get(0).getLink()));
        waitPlaying(0);
    }

    Notification shown() {
        // The playback notification the shadow manager holds under that id, or null until it is
        // posted.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(45881);
    }

    /**
     * Sends the action's PendingIntent as a tap would, then idles the looper so the resulting
     * broadcast or service start is processed. A cancelled intent fails the test.
     */
    void tap(Notification.Action action) {
        try {
            action.actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationButtonsHeadphonesAndCloseActOnTheService() throws Exception {
        cache(0, WAV);
        open(0);
        waitPlaying(0);
        // actions[1] is the play/pause action. Its title changes with the state, so the wait also
        // proves the notification reflects playing.
        waitFor("notification", () -> shown() != null && "暂停".equals(shown().actions[1].title.toString()));
        assertEquals("Episode 1 - The River Tales", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // its tap opens the player
        shown().contentIntent.send();
        assertEquals(PlayerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The broadcast sent when headphones are unplugged must pause playback.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor("paused on unplug", () -> state() == PlaybackStateCompat.STATE_PAUSED);
        waitFor("notification updated", () -> "播放".equals(shown().actions[1].title.toString()));
        // the play button goes through MediaButtonReceiver, which starts the service with it
        tap(shown().actions[1]);
        Intent started;
        // Drains started services until the media-button intent appears, skipping any starts
        // queued earlier. The body is empty because the condition does all the work.
        while ((started = shadowOf(app()).getNextStartedService()) != null && !Intent.ACTION_MEDIA_BUTTON.equals(started.getAction())) {
        }
        assertNotNull(started);
        // Robolectric does not run service starts by itself, so the intent is handed to
        // onStartCommand directly.
        service.onStartCommand(started, 0, 1);
        waitPlaying(0);
        // actions[3] must make the service stop itself and leave the player paused.
        tap(shown().actions[3]);
        waitFor("service stopped", () -> shadowOf(service).isStoppedBySelf());
        assertFalse(player().getPlayWhenReady());
    }
}
