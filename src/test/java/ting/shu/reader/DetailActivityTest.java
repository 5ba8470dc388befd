package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static ting.shu.reader.DetailSite.waitFor;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ting.shu.reader.ui.DetailActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private DetailSite site;

    @Before
    public void setUp() throws Exception {
        site = new DetailSite();
    }

    @After
    public void tearDown() {
        site.server.stop();
    }

    @Test
    public void showsTheBookAndItsEpisodes() throws Exception {
        DetailActivity a = site.openBook();
        waitFor(() -> a.llytContent.getVisibility() == View.VISIBLE);
        assertEquals("The River Tales", a.tvTitle.getText().toString());
        assertEquals("Author: Li Ming", a.tv1.getText().toString());
        assertEquals("River Audio", a.tvWebsource.getText().toString());
        assertEquals(3, a.adapter.getItemCount());
        assertEquals("Episode 1", a.adapter.episodes.get(0).getCount());
        assertEquals(site.server.url() + "/site/a/play/1/1.html", a.adapter.episodes.get(0).getLink());
        assertEquals("上次记录：暂无", a.tvHistory.getText().toString());
    }
}
