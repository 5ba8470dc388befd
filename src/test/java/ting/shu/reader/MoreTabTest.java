/*
 * Tests the More tab fragment hosted by TabHost against a server registered with ConfigSite.
 * startServer points App at this run's config and clears App.versionParcel, so every test begins
 * with no config loaded. The tests click the tab's items and then check the resulting dialogs,
 * toasts, started activities and services, and the saved SPData, idling the main looper after each
 * click so that posted work has run.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ting.shu.reader.data.bean.VersionParcel;
import ting.shu.reader.data.sql.SPData;
import ting.shu.reader.ui.AboutActivity;
import ting.shu.reader.ui.ConfActivity;
import ting.shu.reader.ui.HistoryActivity;
import ting.shu.reader.ui.LiteWebActivity;
import ting.shu.reader.ui.MoreFragment;
import ting.shu.reader.ui.SettingActivity;
import ting.shu.reader.utils.web.WebService;
import ting.shu.stub.ConfigSite;
import ting.shu.stub.StubServer;

/** The More tab (home's tab 3), hosted in a plain activity, against the config stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private StubServer server;
    private TabHost host;
    private MoreFragment more;

    @Before
    public void startServer() throws IOException {
        server = new StubServer(0);
        ConfigSite.register(server);
        TestKit.serve(server);
        // App.updateConfigUrl rereads the config location; aFailedConfigAsksToSwitchTheConfig
        // calls it again after changing the server_url preference.
        App.updateConfigUrl();
        // versionParcel is static on App, so a value left by another test would otherwise count as
        // a config that is already loaded.
        App.versionParcel = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open() {
        // host.fragment is the MoreFragment that TabHost created; click looks each item up in that
        // fragment's view.
        host = TabHost.start(MoreFragment.class).get();
        more = (MoreFragment) host.fragment;
    }

    private void click(int id) {
        more.requireView().findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkVersionLoadsTheConfigAndShowsANewNoticeOnce() throws Exception {
        open();
        click(R.id.more_check_version);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A dialog appearing means the config has been loaded into App.versionParcel, whose fields
        // are checked from here on.
        assertEquals("本应用只收录网络上公开的有声内容，仅供学习交流。", App.versionParcel.getMianze());
        // the config's block words are kept for the search screen
        waitFor(() -> LitePal.findFirst(SPData.class) != null
                && "[\"禁词一\",\"禁词二\"]".equals(LitePal.findFirst(SPData.class).getBlockWordJson()));
        // The notice dialog shows nContent as its message, and its positive button closes it.
        AlertDialog notice = latestAlert();
        assertEquals(App.versionParcel.getnContent(), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(notice.isShowing());

        // A second check against the same config: after the sleep lets the request finish, only
        // one dialog has ever been shown, so a notice already seen does not show again.
        click(R.id.more_check_version);
        Thread.sleep(300);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedConfigAsksToSwitchTheConfig() throws Exception {
        // server_url points at a path of this server that gives no config, so the refresh fails
        // and a dialog asks what to do.
        AppDataUtils.putPreference("server_url", server.url() + "/nothing");
        App.updateConfigUrl();
        open();
        click(R.id.more_refresh_config);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Accepting that dialog opens ConfActivity.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ConfActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeButtonActsByType() {
        open();
        VersionParcel forced = new VersionParcel();
        // With nType "wforce", the positive button leaves the dialog showing.
        forced.setnType("wforce");
        more.presenter.showNotice(forced, false);
        idle();
        AlertDialog dialog = latestAlert();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        VersionParcel link = new VersionParcel();
        // With an nType that is a web address, the positive button closes the dialog and opens
        // that address in LiteWebActivity through key_string.
        link.setnType("https://notice.example/news");
        link.setnFlag(5);
        more.presenter.showNotice(link, false);
        idle();
        dialog = latestAlert();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(LiteWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://notice.example/news", page.getStringExtra("key_string"));
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        open();
        // items and screens are parallel arrays: each click pops exactly one intent, so entry i of
        // one must match entry i of the other.
        int[] items = {R.id.more_feedback, R.id.more_notice, R.id.more_switch_config, R.id.more_about, R.id.more_setting, R.id.more_history};
        String[] screens = {LiteWebActivity.class.getName(), LiteWebActivity.class.getName(), ConfActivity.class.getName(),
                AboutActivity.class.getName(), SettingActivity.class.getName(), HistoryActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            assertEquals(screens[i], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // the line picker; with no lines yet it offers the config switch
        click(R.id.llyt_edit_source);
        Dialog lines = ShadowDialog.getLatestDialog();
        waitFor(() -> lines.findViewById(R.id.llyt_change_conf_url).getVisibility() == android.view.View.VISIBLE);
        lines.findViewById(R.id.llyt_change_conf_url).performClick();
        assertFalse(lines.isShowing());
        assertEquals(ConfActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsAsksThenLeavesTheAdsWhenNoVideoWasWatched() {
        open();
        click(R.id.more_remove_ads);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the tab asks for a 17sp title and 16sp buttons
        float sp = confirm.getContext().getResources().getDisplayMetrics().scaledDensity;
        assertEquals(17 * sp, ((TextView) confirm.findViewById(R.id.tv_dialog_confirm_title)).getTextSize(), 0.01);
        assertEquals(16 * sp, ((TextView) confirm.findViewById(R.id.tv_dialog_confirm_cancel)).getTextSize(), 0.01);
        assertEquals(16 * sp, ((TextView) confirm.findViewById(R.id.tv_dialog_confirm_commit)).getTextSize(), 0.01);
        confirm.findViewById(R.id.tv_dialog_confirm_commit).performClick();
        idle();
        assertFalse(confirm.isShowing());
        // No rewarded video was watched, so confirming leads to the toast and isReward stays
        // false.
        assertEquals("视频未看完，广告未去除", ShadowToast.getTextOfLatestToast());
        assertFalse(App.staticConstant.isReward());
    }

    @Test
    public void inDevModeThreeTitleTapsStartTheWebService() {
        // Marks the application debuggable before the tab opens; dev mode then shows as the
        // title's dev_mode color.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        open();
        assertEquals(ContextCompat.getColor(host, R.color.dev_mode), more.tvTitle.getCurrentTextColor());
        click(R.id.tv_title);
        click(R.id.tv_title);
        // Two taps start no service; the third starts WebService and shows the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        click(R.id.tv_title);
        assertEquals(WebService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("服务已启动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTheShareUrl() throws Exception {
        open();
        click(R.id.more_share);
        // The chooser is started after the click has returned, so the test peeks until an intent
        // is recorded and only then pops it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the config_author string followed by the share URL that the config
        // provides.
        assertEquals(host.getString(R.string.config_author) + "https://share.example/tingshu", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
