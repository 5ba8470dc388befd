/*
 * Shows play-history records from the LitePal database in a vertical list, newest timestamp first,
 * with a placeholder view when there are none. initView creates the adapter around the shared
 * historyList. loadHistory later refills that same list from an asynchronous query, then updates
 * the adapter and the placeholder from the result. Becoming visible to the user after the view
 * exists triggers a forced reload.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.BasePresenter;
import ting.shu.reader.R;
import ting.shu.reader.adapters.HistoryListAdapter;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.sql.PlayBookData;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.llyt_all_retry)
    public LinearLayout llytAllRetry;
    @BindView(R.id.pb_all)
    public ProgressBar pbAll;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.tvRetry)
    public TextView tvRetry;

    public HistoryListAdapter adapter;
    /**
     * Shared with the adapter from initView; loadHistory clears and refills it in place rather
     * than replacing the reference, so both keep seeing one list.
     */
    public List<PlayBookData> historyList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check covers a visibility hint that arrives before initView has run, since
        // loadHistory dereferences adapter immediately.
        if (isVisibleToUser && isViewCreated) {
            if (adapter != null) {
                loadHistory(true);
            }
        }
    }

    /**
     * Shows exactly one of the placeholder and the list: an empty result hides the list, and any
     * records hide the placeholder.
     */
    public static void updateRetryView(HistoryFragment fragment, boolean isEmpty) {
        fragment.llytAllRetry.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        fragment.rvContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    public void loadHistory(boolean forceRefresh) {
        // Queries when the adapter holds no items or the caller forces it; with forceRefresh false
        // and rows already shown, nothing is reloaded.
        boolean needRefresh = adapter.getItemCount() == 0 || forceRefresh;
        if (needRefresh) {
            FindMultiCallback callback = new FindMultiCallback<PlayBookData>() {
                @Override
                public void onFinish(List<PlayBookData> tempList) {
                    // A null query result is treated as an empty list, so the placeholder appears
                    // instead of a crash on clear/addAll.
                    List<PlayBookData> list = tempList == null ? new ArrayList<PlayBookData>() : tempList;
                    historyList.clear();
                    historyList.addAll(list);
                    adapter.updateList(historyList);
                    updateRetryView(HistoryFragment.this, historyList.isEmpty());
                }
            };
            // Sorts by the timestamp column descending so the most recent play comes first; the
            // callback runs once the background query finishes.
            LitePal.order("timestamp desc").findAsync(PlayBookData.class)
                    .listen(callback);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void initView(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new HistoryListAdapter(mActivity, historyList, new HistoryListAdapter.HistoryClickListener() {
        });
        rvContent.setAdapter(adapter);
        // Sets the message that updateRetryView reveals when no history records exist.
        tvRetry.setText("空空如也");
    }
}
