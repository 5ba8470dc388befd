/*
 * Tests the radio tab against a stub audio site served on a fresh server for each test. The
 * fragment fetches a radio source, stores it with LitePal, and lists the stations of its current
 * channel in a RecyclerView. Each test opens the fragment through TabHost and waits until the list
 * or the empty view becomes visible. It then checks station titles, the channel picker, the detail
 * intent a station tap starts, or recovery from an unreachable server.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.ui.DetailRadioActivity;
import ting.shu.reader.ui.RadioFragment;
import ting.shu.stub.AudioSite;
import ting.shu.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so server.url() is the only way the tests learn
        // the address.
        server = new StubServer(0);
        AudioSite.register(server);
        TestKit.serve(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RadioFragment open() {
        return TabHost.open(RadioFragment.class);
    }

    /**
     * Lays the list out at a fixed 480 × 800 so its children exist. getChildAt counts laid-out
     * rows, which match adapter positions only while the list is unscrolled.
     */
    private static String stationTitle(RadioFragment f, int i) {
        RecyclerView rv = f.rvRadio;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void downloadsTheSourceAndListsTheFirstChannelWhoseStationOpensItsDetail() throws Exception {
        RadioFragment f = open();
        waitFor(() -> f.rvRadio.getVisibility() == View.VISIBLE);
        assertEquals("News", f.tvChannel.getText().toString());
        assertEquals(2, f.rvRadio.getAdapter().getItemCount());
        assertEquals("City News", stationTitle(f, 0));
        assertEquals("World Report", stationTitle(f, 1));
        // The saved source's base URL is the server it was fetched from.
        assertEquals(server.url(), LitePal.findFirst(WebSourceRadioData.class).getBaseUrl());

        f.rvRadio.getChildAt(1).performClick();
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DetailRadioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("World Report", intent.getStringExtra("key_string_one"));
        // The station's cover and page reach the detail screen as absolute URLs on the stub
        // server.
        assertEquals(server.url() + "/cover/2.png", intent.getStringExtra("key_string_two"));
        assertEquals(server.url() + "/radio/station/2.html", intent.getStringExtra("key_string_4"));
    }

    @Test
    public void pickingAnotherChannelListsItsStations() throws Exception {
        RadioFragment f = open();
        waitFor(() -> f.rvRadio.getVisibility() == View.VISIBLE);
        f.tvChannel.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getCount());
        // The picker lists both channels, with the current one at index 0 checked.
        assertEquals(0, list.getCheckedItemPosition());

        // Picking row 1 switches to the second channel, which has a single station.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        waitFor(() -> f.rvRadio.getVisibility() == View.VISIBLE);
        assertEquals("Music", f.tvChannel.getText().toString());
        assertEquals(1, f.rvRadio.getAdapter().getItemCount());
        assertEquals("Quiet Music", stationTitle(f, 0));
    }

    @Test
    public void anInvalidStoredSourceIsReplacedAndAnUnreachableServerShowsTheEmptyView() throws Exception {
        // An empty WebSourceRadioData row is saved first as the invalid stored source.
        new WebSourceRadioData().save();
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so requests
        // to it fail to connect.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        AppDataUtils.putPreference("server_url", "http://localhost:" + closedPort);
        RadioFragment f = open();
        waitFor(() -> f.tvEmpty.getVisibility() == View.VISIBLE);

        AppDataUtils.putPreference("server_url", server.url());
        // After the server URL points at the stub, tapping the empty view retries. The stored
        // record must then carry the stub's base URL.
        f.tvEmpty.performClick();
        waitFor(() -> f.rvRadio.getVisibility() == View.VISIBLE);
        assertEquals(server.url(), LitePal.findFirst(WebSourceRadioData.class).getBaseUrl());
        assertEquals(2, f.rvRadio.getAdapter().getItemCount());
    }
}
