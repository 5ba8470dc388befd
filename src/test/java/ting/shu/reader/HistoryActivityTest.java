/*
 * Tests the play history screen by saving PlayBookData rows through LitePal before the activity is
 * built, so the screen loads them when it starts. The list puts the newest timestamp first. A tap
 * opens the book's detail screen, or the radio detail for a radio row. The bar button clears
 * everything after a confirmation, and with no rows the empty view shows.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ting.shu.reader.adapters.HistoryListAdapter;
import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailRadioActivity;
import ting.shu.reader.ui.HistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Book rows are saved with the radio flag false.
     */
    private static void played(String title, String url, long time) {
        played(title, url, time, false);
    }

    /**
     * All rows share site code, site name, artist and current episode; only the title, book URL,
     * timestamp and radio flag vary, so the tests isolate ordering and where a tap goes.
     */
    private static void played(String title, String url, long time, boolean radio) {
        PlayBookData book = new PlayBookData();
        book.setRadio(radio);
        book.setSiteCode("a");
        book.setSiteName("River Audio");
        book.setTitle(title);
        book.setArtist("Li Ming");
        book.setBookUrl(url);
        book.setCurrentEpisodeName("第2集");
        // The timestamp decides the order: the row saved with 2000 lists above the one saved with
        // 1000.
        book.setTimestamp(time);
        book.save();
    }

    private static HistoryListAdapter.ViewHolder row(HistoryActivity history, int position) {
        return (HistoryListAdapter.ViewHolder) history.rvContent.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsThePlayedBooksNewestFirstOpensOneAndClearsAll() throws Exception {
        played("Old Tales", "http://localhost/site/a/book/2.html", 1000);
        played("The River Tales", "http://localhost/site/a/book/1.html", 2000);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Waits on both the count and the second row's holder, because the adapter can hold data
        // before the RecyclerView has laid out its rows.
        waitFor(() -> history.adapter.getItemCount() == 2 && row(history, 1) != null);
        assertEquals("The River Tales", row(history, 0).tvTitle.getText().toString());
        // The episode line is the site name and the current episode name joined by two spaces.
        assertEquals("River Audio  第2集", row(history, 0).tvEpisode.getText().toString());
        assertEquals("Old Tales", row(history, 1).tvTitle.getText().toString());

        row(history, 0).itemView.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the site code in key_string and the book URL in key_string_4.
        assertEquals("a", detail.getStringExtra("key_string"));
        assertEquals("http://localhost/site/a/book/1.html", detail.getStringExtra("key_string_4"));

        // Clearing goes through a confirmation; the wait covers a delete that finishes after the
        // button's click returns.
        history.tvBarOk.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, history.llytAllRetry.getVisibility());
        // Checks the table itself, not only the adapter, so a clear that only emptied the view
        // would fail.
        assertEquals(0, LitePal.order("timestamp desc").find(PlayBookData.class).size());
    }

    @Test
    public void aPlayedStationOpensItsRadioDetail() throws Exception {
        played("City FM", "http://localhost/radio/station/1.html", 1000, true);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> row(history, 0) != null);
        row(history, 0).itemView.performClick();
        Intent radio = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailRadioActivity.class.getName(), radio.getComponent().getClassName());
        // The radio detail receives the station title in key_string_one.
        assertEquals("City FM", radio.getStringExtra("key_string_one"));
    }

    @Test
    public void noHistoryShowsTheEmptyView() throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // With an empty table, the list is hidden and the retry layout shows the empty text.
        waitFor(() -> history.llytAllRetry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.rvContent.getVisibility());
        assertEquals("空空如也", history.tvRetry.getText().toString());
    }
}
