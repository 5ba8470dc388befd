/*
 * Drives the collect tab end to end: a book collected on its detail page appears at the top of the
 * tab, a tap opens its detail page again, and a long press followed by the dialog's positive
 * button removes it from both the list and the LitePal table. DetailSite supplies the book and its
 * url, and each waitFor holds the test until the views or the adapter reach the awaited state.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ting.shu.reader.adapters.CollectListAdapter;
import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.ui.CollectFragment;
import ting.shu.reader.ui.DetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    @Rule
    public final DetailSite site = new DetailSite();

    private static CollectListAdapter.ViewHolder row(CollectFragment f, int position) {
        // Null when the row at that position has no view holder, e.g. one not laid out yet, which
        // is why the waits below check for it.
        return (CollectListAdapter.ViewHolder) f.rvCollect.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aCollectedBookShowsOpensAndIsDeleted() throws Exception {
        CollectFragment tab = TabHost.open(CollectFragment.class);
        // Even with nothing collected, the adapter holds one row, and that row shows rlytAdd.
        waitFor(() -> tab.adapter != null && tab.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, row(tab, 0).rlytAdd.getVisibility());

        // collected on its detail page, the book shows in the tab
        DetailActivity detail = site.openBook();
        waitFor(() -> detail.llytContent.getVisibility() == View.VISIBLE);
        detail.ivCollect.performClick();
        // The new book appears at position 0, ahead of the row already there.
        waitFor(() -> tab.adapter.getItemCount() == 2 && tab.rvCollect.findViewHolderForAdapterPosition(0) != null);
        assertEquals("The River Tales", row(tab, 0).tvTitle.getText().toString());
        assertEquals("River Audio", row(tab, 0).tvActor.getText().toString());

        // a tap opens it again
        row(tab, 0).itemView.performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        // Robolectric only records started activities, so the detail page is built by hand from
        // the recorded intent.
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> again.llytContent.getVisibility() == View.VISIBLE);
        assertEquals("The River Tales", again.tvTitle.getText().toString());
        assertEquals(3, again.adapter.getItemCount());

        // a long press deletes it, and lifting the finger opens nothing
        TestKit.pressAndHold(row(tab, 0).itemView);
        // getNextStartedActivity already took the earlier intent, so null here means the long
        // press started nothing.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> tab.adapter.getItemCount() == 1);
        // The book's row is gone from the database, not only from the adapter.
        assertEquals(0, LitePal.where("url = ?", site.bookUrl).find(BookCollectData.class).size());
    }
}
