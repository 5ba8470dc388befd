/*
 * Shows one category of a web source as a pull-to-refresh, endless-scroll book list, possibly
 * inside a parent FindFragment. Arguments read in onCreate pick the category, the source, and
 * whether this page loads at all. The WebSourceApi presenter builds and sends requests through the
 * scroll listener's hooks. Results come back through onPageLoaded, which replaces the inherited
 * items list on page 0 and appends on later pages. A stored copy of the first page, read and
 * written through IndexLoadTask, fills an empty list until the network's first page arrives.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.FindListView;
import ting.shu.reader.IndexLoadTask;
import ting.shu.reader.WebSourceApi;
import ting.shu.reader.WebSourceLoader;
import ting.shu.reader.adapters.FindListAdapter;
import ting.shu.reader.common.view.RecyclerFragment;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.CategoryParcel;
import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.widget.listener.EndlessOnScrollListener;

public class FindListFragment extends RecyclerFragment implements FindListView {
    public CategoryParcel category;
    /**
     * Set from the "key_boolean" argument. When false, initView neither reads the stored page nor
     * refreshes, and the page is never saved and onPrepared is never called.
     */
    public boolean needLoad = false;
    public WebSourceData webSource;
    public FindListAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView.setItemAnimator(null);
        //设置管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is built over the same items list that the scroll listener's getItems
        // returns, so both work on the same books.
        adapter = new FindListAdapter(items, context);
        mRecyclerView.setAdapter(adapter);
        // The stored-page read starts before the refresh below. Its result reaches checkSource
        // only if the list is still empty when it arrives, so it never overwrites a network page
        // that came first.
        if (needLoad) {
            // 加载索引
            IndexLoadTask indexTask = new IndexLoadTask(context);
            IndexLoadTask.Callback callback = new IndexLoadTask.Callback() {
                @Override
                public void onLoaded(String page) {
                    // The stored page shows only until the site's first page is there.
                    if (isViewCreated && items.isEmpty()) {
                        ((WebSourceApi) presenter).checkSource(webSource, page, 0);
                    }
                }
            };
            indexTask.type = IndexLoadTask.TASK_FIND;
            indexTask.callback = callback;
            indexTask.execute();
        }
        // 设置下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FindListFragment.this.refresh();
            }
        });
        // 上滑加载
        EndlessOnScrollListener<BookParcel> mListener = new EndlessOnScrollListener<BookParcel>() {
            // 构建请求参数
            @Override
            public UseWebViewReqParcel getParcel(int page) {
                // Both request builders pass the category's first-page and common-page patterns
                // plus the page number to the presenter. getParcel asks for a WebView request and
                // createCall for a Retrofit call for the same page.
                return ((WebSourceApi) presenter).buildWebViewRequest(
                        webSource, category.getPageOne(), category.getPageCommon(), page);
            }

            // 处理网络请求结果
            @Override
            public void onBodyReceived(ResponseBody result, int nextPage) {
                // A body that passes checkResponse marks nextPage as current, sets loading and
                // stamps requestTime, and that same stamp is handed to loadPage.
                if (((WebSourceApi) presenter).checkResponse(webSource, result, nextPage)) {
                    this.currentPage = nextPage;
                    this.loading = true;
                    this.requestTime = System.currentTimeMillis();
                    loadPage(requestTime);
                }
            }

            // 创建请求会话
            @Override
            public Call<ResponseBody> createCall(int nextPage) {
                return ((WebSourceApi) presenter).requestSearchPage(
                        webSource, category.getPageOne(), category.getPageCommon(), nextPage);
            }

            @Override
            public List<BookParcel> getItems() {
                return items;
            }

            @Override
            public void onHtmlLoaded(String html, int nextPage) {
            }

            @Override
            public void onLoadError(Throwable throwable, int page) {
                // Every load error asks for the error panel, but updateEmptyState shows it only
                // while the adapter has no rows.
                FindListFragment.this.updateEmptyState(true);
            }

            @Override
            public SwipeRefreshLayout getSwipeRefreshLayout() {
                return FindListFragment.this.mRefreshLayout;
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return FindListFragment.this.getLayoutManager();
            }

            @Override
            public RecyclerView.Adapter getAdapter() {
                return FindListFragment.this.getAdapter();
            }
        };
        // Stored in the inherited scrollListener field, which refresh, onDataLoaded and
        // onPageLoaded all use.
        scrollListener = mListener;
        mRecyclerView.addOnScrollListener(mListener);
        // Loading starts only after the listener is stored and attached, because refresh calls
        // scrollListener.reset().
        if (needLoad) {
            refresh();
        }
    }

    @Override
    public Presenter createPresenter() {
        return new WebSourceLoader();
    }

    @Override
    public void onDataLoaded(boolean isNetData, List<BookParcel> books, String html) {
        // Books are appended with no page handling. The first-install check below runs on any
        // non-empty batch, while onPageLoaded's check also needs page 0.
        items.addAll(books);
        scrollListener.loadSuppressed = true;
        adapter.addData(items);
        if (adapter.getItemCount() != 0) {
            updateEmptyState(false);
        }

        // 非首次安装时，通知父页面提示打赏
        if (needLoad && !books.isEmpty() && !App.staticConstant.isRewardDialogShowed()) {
            // The preference defaults to true, so the first non-empty load only clears it. Each
            // later one calls the parent's onPrepared while isRewardDialogShowed is false.
            boolean firstInstall = AppDataUtils.getPreferenceBoolean("is_first_install", true);
            if (firstInstall) {
                // 首次安装打开APP不需要提示打赏
                AppDataUtils.putPreference("is_first_install", false);
            } else {
                if (getParentFragment() instanceof FindFragment) {
                    ((FindFragment) getParentFragment()).onPrepared();
                }
            }
        }
    }

    @Override
    public void onPageLoaded(boolean isNetData, List<BookParcel> books, String html, int nextPage) {
        // Loading and the refresh spinner are cleared first, so they stop even when the page
        // brings no books.
        scrollListener.loading = false;
        scrollListener.getSwipeRefreshLayout().setRefreshing(false);

        // A first page with no books while rows are already shown, for example 20 rows from the
        // stored page, keeps those rows instead of clearing the list.
        boolean netNoData = (nextPage == 0 && !items.isEmpty() && books.isEmpty());
        if (netNoData) {
            // 网络无数据
            nextPage = 0;
        } else {
            if (books != null && !books.isEmpty()) {
                // Page 0 replaces the list, as after a pull-to-refresh, while later pages append.
                // A null or empty result changes nothing.
                if (nextPage == 0) {
                    items.clear();
                }
                items.addAll(books);
                adapter.addData(items);
            }
        }
        // Only a non-empty first page with html is saved (its html) as the stored first page.
        if (needLoad && !TextUtils.isEmpty(html) && books != null && !books.isEmpty() && nextPage == 0) {
            IndexLoadTask indexTask = new IndexLoadTask(context);
            indexTask.type = IndexLoadTask.TASK_FIND;
            indexTask.page = html;
            indexTask.save = true;
            indexTask.execute();
        }
        // 非首次安装时，通知父页面提示打赏
        if (needLoad && nextPage == 0 && books != null && !books.isEmpty() && !App.staticConstant.isRewardDialogShowed()) {
            boolean firstInstall = AppDataUtils.getPreferenceBoolean("is_first_install", true);
            if (firstInstall) {
                // 首次安装打开APP不需要提示打赏
                AppDataUtils.putPreference("is_first_install", false);
            } else {
                if (getParentFragment() instanceof FindFragment) {
                    ((FindFragment) getParentFragment()).onPrepared();
                }
            }
        }
        // If the adapter is still empty after this page, the error panel is shown.
        if (adapter.getItemCount() == 0) {
            updateEmptyState(true);
        }
    }

    /**
     * With ok true, the panel shows only while the adapter exists and has no rows, and it then
     * gets an ErrorHandlerImpl for this fragment. Every other case hides it with a null handler;
     * for example, ok true with 5 rows still hides the panel.
     */
    public void updateEmptyState(boolean ok) {
        boolean showError = false;
        RecyclerFragment.ErrorHandler handler = null;
        if (ok && adapter != null && adapter.getItemCount() == 0) {
            showError = true;
            handler = new ErrorHandlerImpl(this);
        }
        showError(showError, handler);
    }

    public final void refresh() {
        // Does nothing while the page is hidden or its view is not created. setUserVisibleHint
        // repeats the call once the page becomes visible.
        if (getUserVisibleHint()) {
            if (isViewCreated) {
                // 刷新下
                mRecyclerView.smoothScrollToPosition(0);
                updateEmptyState(false);
                if (!mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                }
                scrollListener.reset();
            }
        }
    }

    /** Retry of the error panel. */
    public static void refreshFromListener(FindListFragment fragment) {
        fragment.refresh();
    }

    /** The error panel's buttons act on this list (RecyclerFragment.showError). */
    public static class ErrorHandlerImpl implements RecyclerFragment.ErrorHandler {
        public final FindListFragment outer;

        public ErrorHandlerImpl(FindListFragment outer) {
            this.outer = outer;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category and webSource stay null and needLoad stays false.
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            category = mArguments.getParcelable("key_parcel_one");
            needLoad = mArguments.getBoolean("key_boolean", false);
            webSource = mArguments.getParcelable("key_parcel");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible with an empty list refreshes, which covers a first refresh
        // that was skipped while the page was hidden.
        if (isVisibleToUser && isViewCreated && adapter != null && adapter.getItemCount() == 0) {
            refresh();
        }
    }
}
