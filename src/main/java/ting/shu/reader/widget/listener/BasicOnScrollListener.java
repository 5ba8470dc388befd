/*
 * Asks for the next page of a linear list when its last item becomes visible. Subclasses supply
 * the manager, adapter, refresh layout and loadMore, and must clear loading when a page finishes,
 * because no load starts while it is set.
 */
package ting.shu.reader.widget.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Paging of a list: when its end comes into view, the next page loads (loadMore). Pages count
 * from 0.
 */
public abstract class BasicOnScrollListener extends RecyclerView.OnScrollListener {
    /** The page loaded last (or being loaded). */
    public int currentPage;
    /**
     * While this is true, scrolling starts no load; nothing in this class sets or clears it.
     */
    public boolean loading;
    /** Set while the list shows a stored page: no next page loads until a page comes from the site. */
    public boolean loadSuppressed;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = getLayoutManager();
        // The manager checked is the one getLayoutManager returns, not the recyclerView's own; an
        // empty list never pages.
        if (loading || loadSuppressed || !(manager instanceof LinearLayoutManager) || manager.getItemCount() == 0) {
            return;
        }
        // E.g. with 20 items, a last visible position of 19 asks for page currentPage + 1.
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadMore(currentPage + 1);
        }
    }

    /** Loads the list again from its first page. */
    public void reset() {
        loadSuppressed = false;
        // Page 0 loads even while loading is true, since reset skips the checks in onScrolled.
        loadMore(0);
    }

    public abstract void loadMore(int page);

    public abstract SwipeRefreshLayout getSwipeRefreshLayout();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract RecyclerView.Adapter getAdapter();
}
