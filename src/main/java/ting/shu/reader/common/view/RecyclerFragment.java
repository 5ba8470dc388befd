/*
 * Base fragment for a swipe-refreshable RecyclerView list backed by the items list, with an error
 * panel that takes the list's place. Views come from fragment_recycler and are bound into the
 * public fields by the generated binding class. On save it writes items, the layout manager state
 * and the scroll listener's current page into the Bundle. onActivityCreated puts them back and
 * refreshes the adapter. showError drives the error panel's three buttons through a
 * FindListFragment handler.
 */
package ting.shu.reader.common.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.ArrayList;

import ting.shu.reader.Presenter;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.ui.FindListFragment;
import ting.shu.reader.widget.dialog.DialogLines;
import ting.shu.reader.widget.listener.BasicOnScrollListener;

@SuppressWarnings("ALL")
public abstract class RecyclerFragment<I, LM extends RecyclerView.LayoutManager, T extends Presenter>
        extends BaseFragment<T> {

    @BindView(R.id.rv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rfl)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.llyt_error)
    public LinearLayout llytError;
    @BindView(R.id.tv_canot_search)
    public TextView tvGoOriginWeb;
    @BindView(R.id.tv_retry)
    public TextView tvRetry;
    @BindView(R.id.tv_change_web)
    public TextView tvChangeWeb;

    /**
     * The same list instance is kept on restore (cleared and refilled), so an adapter that holds
     * this list sees the restored items.
     */
    public ArrayList<I> items = new ArrayList<>();
    /**
     * Optional; when it is set, its currentPage is saved and restored along with the list.
     */
    public BasicOnScrollListener scrollListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.refresh_progress_1),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_2),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_3),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_4));

        // A fresh creation has nothing to restore, so only the refresh colors are applied.
        if (savedInstanceState == null) {
            return;
        }

        if (getLayoutManager() != null) {
            getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("LayoutManagerState"));
        }

        // Refills the existing items list rather than replacing the field, and
        // notifyDataSetChanged then redraws the adapter; getAdapter must be non-null here.
        ArrayList<I> items = (ArrayList<I>) savedInstanceState.getSerializable("Items");
        if (this.items.size() > 0)
            this.items.clear();
        this.items.addAll(items);
        getAdapter().notifyDataSetChanged();

        // Reads the ScrollListenerState bundle that onSaveInstanceState writes whenever
        // scrollListener is set, so the listener must already be set at restore time.
        if (scrollListener != null) {
            Bundle state = savedInstanceState.getBundle("ScrollListenerState");
            scrollListener.currentPage = state.getInt("CurrentPage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here ("Items", "LayoutManagerState", and "ScrollListenerState" holding
        // "CurrentPage") must match those read in onActivityCreated.
        outState.putSerializable("Items", items);

        if (getLayoutManager() != null) {
            outState.putParcelable("LayoutManagerState", getLayoutManager().onSaveInstanceState());
        }

        if (scrollListener != null) {
            Bundle state = new Bundle();
            state.putInt("CurrentPage", scrollListener.currentPage);
            outState.putBundle("ScrollListenerState", state);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Passing true shows the error panel and hides the refresh layout, and false does the reverse.
     * A null handler shows the panel without setting click listeners. The handler must be a
     * FindListFragment.ErrorHandlerImpl, because the open-web and retry listeners cast it to reach
     * that fragment.
     */
    public void showError(boolean show, final ErrorHandler errorHandler) {
        llytError.setVisibility(show ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            if (errorHandler == null) {
                return;
            }
            tvGoOriginWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindListFragment outer = ((FindListFragment.ErrorHandlerImpl) errorHandler).outer;
                    // Opens the current source's base URL only when that fragment has a web
                    // source.
                    if (outer.webSource != null) {
                        Preconditions.openWebPage(outer.activity, outer.webSource.getBaseUrl(), "", true);
                    }
                }
            });
            tvChangeWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogLines(activity).show();
                }
            });
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry brings the list back into view first, then asks the fragment to
                    // refresh.
                    llytError.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    FindListFragment outer = ((FindListFragment.ErrorHandlerImpl) errorHandler).outer;
                    FindListFragment.refreshFromListener(outer);
                }
            });
        }
    }

    /**
     * Marker type with no methods; showError casts it to the concrete implementation.
     */
    public interface ErrorHandler {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * Used when saving and restoring the list state.
     *
     * @return the RecyclerView's layout manager, or null if it is unavailable
     */
    @SuppressWarnings("unchecked")
    public LM getLayoutManager() {
        // The field is null before binding and after unbind; the save and restore code checks for
        // a null result.
        if (mRecyclerView == null)
            return null;

        try {
            return (LM) mRecyclerView.getLayoutManager();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used when restoring the list state.
     *
     * @return the RecyclerView's adapter, or null if there is no RecyclerView
     */
    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter getAdapter() {
        if (mRecyclerView == null)
            return null;

        return mRecyclerView.getAdapter();
    }
}
