/*
 * Tests the episode list screen in its two modes, using three fixed episodes with localhost links
 * that are never fetched. In delete mode, opened with a book URL and the list, each row shows
 * whether that episode's file is in the cache, and a long press deletes the file after a
 * confirmation. Opened from the player with no list, the screen reads App.playList and returns the
 * tapped episode's link as its result.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ting.shu.reader.adapters.EpisodeListAdapter;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.ui.EpisodeActivity;

@RunWith(RobolectricTestRunner.class)
public class EpisodeActivityTest {
    /**
     * Used only to build the cache key and the book URL; no request goes to it.
     */
    private static final String BOOK = "http://localhost/site/a/book/1.html";

    private static List<EpisodeParcel> episodes() {
        List<EpisodeParcel> list = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            EpisodeParcel e = new EpisodeParcel();
            e.setCount("Episode " + n);
            e.setLink("http://localhost/site/a/play/1/" + n + ".html");
            list.add(e);
        }
        return list;
    }

    private static EpisodeActivity open(boolean deleteMode, String bookUrl, List<EpisodeParcel> list) {
        Application app = RuntimeEnvironment.getApplication();
        Preconditions.launch(app, deleteMode, bookUrl, list);
        return Robolectric.buildActivity(EpisodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns null for a row that the RecyclerView has not laid out; the tests call it only after
     * setup has drawn the three rows.
     */
    private static EpisodeListAdapter.ViewHolder row(EpisodeActivity a, int position) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.rv_episode_list);
        return (EpisodeListAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aLongPressDeletesTheCachedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cached file sits in the external cache directory, in a folder named by the book's
        // cache key, under the episode link's cache key; the screen has to find this same path to
        // mark row 0.
        File cached = new File(app.getExternalCacheDir(), Preconditions.cacheKey(BOOK) + "/"
                + Preconditions.cacheKey("http://localhost/site/a/play/1/1.html"));
        // mkdirs returns false when the folder already exists, so this assertion also requires
        // that no earlier file was left at this path.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        EpisodeActivity a = open(true, BOOK, episodes());
        // Only episode 1 has a file, so only row 0 shows the cached marker.
        assertEquals(View.VISIBLE, row(a, 0).cachedView.getVisibility());
        assertEquals(View.GONE, row(a, 1).cachedView.getVisibility());

        // a tap in this mode returns nothing
        row(a, 1).itemView.performClick();
        assertFalse(a.isFinishing());

        // The long press opens a confirmation dialog; the positive button deletes the file, and
        // idling lets the row rebind before its marker is checked.
        row(a, 0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertEquals(View.GONE, row(a, 0).cachedView.getVisibility());
    }

    @Test
    public void fromThePlayerATapReturnsTheEpisode() {
        // Set before opening, because in this mode the screen takes its list and book URL from
        // these static fields rather than from extras.
        App.playList.clear();
        App.playList.addAll(episodes());
        App.playBookData.setBookUrl(BOOK);
        EpisodeActivity a = open(false, "", null);
        assertEquals(3, a.adapter.getItemCount());
        // a long press asks to delete the episode's cache and returns nothing
        TestKit.pressAndHold(row(a, 0).itemView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // Dismissed before the tap so the next check starts with no dialog open.
        ShadowDialog.getLatestDialog().dismiss();
        row(a, 1).itemView.performClick();
        assertTrue(a.isFinishing());
        // Tapping row 1 finishes the screen with result code 911 and the second episode's link in
        // key_string.
        assertEquals(911, shadowOf(a).getResultCode());
        assertEquals("http://localhost/site/a/play/1/2.html", shadowOf(a).getResultIntent().getStringExtra("key_string"));
    }
}
