/*
 * Starts RankListActivity with an intent holding a title under key_string and BookParcel items
 * under key_parcel_list. It checks the rows shown, the detail intent a row tap sends, the toolbar
 * title that follows the app bar's collapse, and that an empty list finishes the activity at once.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ting.shu.reader.adapters.RankListDetailAdapter;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.RankListActivity;

/** The rank list as a host starts it: a title and the books in the extras. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    /**
     * Every book gets site code "a", which the detail intent must pass on under key_string.
     */
    private static BookParcel book(String title, String author, String link) {
        BookParcel book = new BookParcel();
        book.setCode("a");
        book.setTitle(title);
        book.setAuthor(author);
        book.setLink(link);
        return book;
    }

    private static Intent rankList(ArrayList<BookParcel> books) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class);
        intent.putExtra("key_string", "热门小说");
        intent.putParcelableArrayListExtra("key_parcel_list", books);
        return intent;
    }

    @Test
    public void showsTheBooksOfItsExtrasAndOpensOne() throws Exception {
        ArrayList<BookParcel> books = new ArrayList<>();
        books.add(book("The River Tales", "Li Ming", "http://localhost/site/a/book/1.html"));
        books.add(book("Old Tales", "Wang Fang", "http://localhost/site/a/book/2.html"));
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, rankList(books)).setup().get();
        assertEquals("热门小说", rank.tvTitle.getText().toString());
        // Waits until the list has bound the second row before reading its views.
        waitFor(() -> rank.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RankListDetailAdapter.ViewHolder second = (RankListDetailAdapter.ViewHolder) rank.recyclerView.findViewHolderForAdapterPosition(1);
        // The rank column shows the 1-based position, so the row at position 1 reads 2.
        assertEquals("2", second.tvRank.getText().toString());
        assertEquals("Old Tales", second.tvTitle.getText().toString());
        assertEquals("Wang Fang", second.tvAuthor.getText().toString());

        second.itemView.performClick();
        Intent detail = shadowOf(rank).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a", detail.getStringExtra("key_string"));
        assertEquals("Old Tales", detail.getStringExtra("key_string_one"));
        assertEquals("http://localhost/site/a/book/2.html", detail.getStringExtra("key_string_4"));
    }

    @Test
    public void theTitleShowsInTheBarOnlyWhenCollapsed() throws Exception {
        ArrayList<BookParcel> books = new ArrayList<>();
        books.add(book("The River Tales", "Li Ming", "http://localhost/site/a/book/1.html"));
        // Made visible so the app bar is laid out and can change its title when collapsed or
        // expanded.
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, rankList(books)).setup().visible().get();
        // Expanded at start, the bar title is empty, since the title text already shows in
        // tvTitle.
        assertEquals("", rank.getSupportActionBar().getTitle().toString());
        // The second argument turns animation off, so the collapse happens without animated
        // frames.
        rank.appBar.setExpanded(false, false);
        waitFor(() -> "热门小说".contentEquals(rank.getSupportActionBar().getTitle()));
        rank.appBar.setExpanded(true, false);
        waitFor(() -> rank.getSupportActionBar().getTitle().length() == 0);
    }

    @Test
    public void noBooksClosesTheScreen() {
        // An empty parcel list makes the activity finish during setup.
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, rankList(new ArrayList<>())).setup().get();
        assertTrue(rank.isFinishing());
    }
}
