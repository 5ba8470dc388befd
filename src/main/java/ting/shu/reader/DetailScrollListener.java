/*
 * Scroll listener that records the offset on the detail activity and toggles two views from it.
 */
package ting.shu.reader;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import ting.shu.reader.ui.DetailActivity;

/**
 * Past one screen the go-top button shows; once the book title scrolls away it shows in the bar.
 */
public class DetailScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final DetailActivity activity;

    public DetailScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.scrollY = scrollY;
        // The threshold is the scroll view's own height. With a height of 1200, scrollY 1300 shows
        // the button and 1100 hides it.
        activity.fabGoTop.setVisibility(scrollY > v.getHeight() ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the bar title's space so the bar layout does not shift.
        activity.tvBarTitle.setVisibility(scrollY > activity.tvTitle.getBottom() ? View.VISIBLE : View.INVISIBLE);
    }
}
