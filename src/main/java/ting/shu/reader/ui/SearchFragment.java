/*
 * Searches one web source for a keyword and shows the books it finds in a three-column grid, with
 * a WebView panel for the source's own search page as a fallback. The source and keyword come from
 * the fragment arguments. initView builds the grid and an EndlessOnScrollListener whose page
 * requests go through the presenter, cast to SearchSource, and results arrive in onSearchResult.
 * An empty first page, or the adapter's go-web callback, switches to the web panel. There,
 * webViewClient only follows links that match urlFilter, and with jumpParse on it opens them as a
 * local detail page.
 */
package ting.shu.reader.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.NestedScrollAgentWebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.HtmlDecoder;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.SearchFindCallback;
import ting.shu.reader.SearchRefreshListener;
import ting.shu.reader.SearchSource;
import ting.shu.reader.SearchUrlUtil;
import ting.shu.reader.SearchView;
import ting.shu.reader.WebSearchPresenter;
import ting.shu.reader.adapters.SearchListAdapter;
import ting.shu.reader.common.view.RecyclerFragment;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.UseWebViewReqParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.widget.decoration.GridSpanDecoration;
import ting.shu.reader.widget.listener.EndlessOnScrollListener;

/**
 * 搜索实现
 */
public class SearchFragment extends RecyclerFragment implements SearchView {


    @BindView(R.id.iv_web_go_detail)
    public ImageView ivWebGoDetail;
    @BindView(R.id.tv_web_go_detail)
    public TextView tvWebGoDetail;
    @BindView(R.id.llyt_root)
    public LinearLayout llytRoot;
    @BindView(R.id.llyt_web_search)
    public LinearLayout llytWebSearch;
    @BindView(R.id.rlyt_native_search)
    public RelativeLayout rlytNativeSearch;
    @BindView(R.id.swipe_refresh_layout2)
    public SwipeRefreshLayout mRefreshLayoutWeb;

    /**
     * Source being searched, read from the "key_parcel" argument; refreshSearch does nothing while
     * it is null.
     */
    public WebSourceData webSource;

    /**
     * Search term from "key_string_one"; it is passed to the adapter, to every page request and to
     * the block-word check in showWebSearch.
     */
    public String keyword;

    public AgentWeb agentWeb;
    public NestedScrollAgentWebView agentWebView;
    public boolean postSearch;
    /**
     * Set when any page finishes loading in the web panel, and cleared in onDestroyView when
     * agentWeb is torn down.
     */
    public boolean webReady = false;
    public String currentUrl;

    /**
     * Substring a link URL must contain for webViewClient to act on it; while it is empty, every
     * http link is swallowed. Each matching page load replaces it with SearchUrlUtil.extractFilter
     * of that URL.
     */
    public String urlFilter = "";
    /**
     * Last page URL that matched urlFilter when it started or finished loading.
     */
    public String loadedUrl;
    /**
     * 是否本地解析网页
     */
    public boolean jumpParse ;
    public String postData = "";
    /**
     * 是否仅仅支持网页搜索
     */
    public boolean webSearchOnly;
    /** Whether this tab searches when it comes into view and has nothing yet ("key_boolean"). */
    public boolean webPending;
    /**
     * 上一次的搜索结果，用于判断结果是否重复
     */
    public List<BookParcel> books = new ArrayList<>();

    public SearchListAdapter adapter;

    public final int[] spanPositions = new int[]{3, 8, 12, 17, 21, 27, 34, 41};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them webSource stays null, refreshSearch returns early
        // and no search runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            webSource = bundle.getParcelable("key_parcel");
            keyword = bundle.getString("key_string_one");
            webPending = bundle.getBoolean("key_boolean");
        }
    }

    @Override
    public Presenter createPresenter() {
        return new WebSearchPresenter();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initView(Bundle savedInstanceState) {

        // Starts in the native result panel; only showWebSearch brings up the web panel.
        llytWebSearch.setVisibility(View.GONE);
        rlytNativeSearch.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setItemAnimator(null);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position 0 spans all three columns, so positions 1-3 share the next
                // row, 4-6 the one after, and so on.
                return position == 0 ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new SearchListAdapter(webSource, items, context, keyword);
        // The adapter's go-web action opens the same web panel that an empty first page does.
        adapter.callback = new SearchListAdapter.Callback() {
            @Override
            public void onGoWeb() {
                showWebSearch();
            }
        };


        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new GridSpanDecoration(AppDataUtils.dpToPx(8)));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 手指下滑
                refreshSearch();
            }
        });

        // 滚动监听器
        scrollListener = new EndlessOnScrollListener<BookParcel>() {
            @Override
            public Call<ResponseBody> createCall(int page) {
                // Each page request is built by the presenter from the source, keyword and page
                // number; the presenter must implement SearchSource or this cast throws.
                return ((SearchSource)presenter).createSearchCall(webSource, keyword, page);
            }

            @Override
            public UseWebViewReqParcel getParcel(int page) {
                // A request parcel is built only for sources flagged to load through a WebView;
                // other sources get null.
                if (webSource.isUseWebViewReq()) {
                    return ((SearchSource)presenter).buildWebViewRequest(context, webSource, keyword, page);
                }
                return null;
            }

            // HTML fetched for a page is handed to startSearch with the same page number.
            @Override
            public void onHtmlLoaded(String html, int page) {
                ((SearchSource)presenter).startSearch(webSource, html, page);
            }

            @Override
            public void onBodyReceived(ResponseBody body, int page) {
                // When handleResponse returns true, the listener records this page as current,
                // marks itself loading, stamps requestTime and passes that stamp to loadPage.
                if(((SearchSource)presenter).handleResponse(webSource, body, page)) {
                    this.currentPage = page;
                    loading = true;
                    requestTime = System.currentTimeMillis();

                    loadPage(requestTime);
                }
            }

            // A failed load still goes through startSearch, with empty HTML, for the requested
            // page.
            @Override
            public void onLoadError(Throwable t, int requestPage) {
                ((SearchSource)presenter).startSearch(webSource, "", requestPage);
            }

            // These getters give the listener the fragment's own layout manager, refresh layout,
            // item list and adapter, so paging works on the same list that onSearchResult fills.
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return SearchFragment.this.getLayoutManager();
            }

            @Override
            public SwipeRefreshLayout getSwipeRefreshLayout() {
                return mRefreshLayout;
            }

            @Override
            public List<BookParcel> getItems() {
                return SearchFragment.this.items;
            }

            @Override
            public RecyclerView.Adapter getAdapter() {
                return SearchFragment.this.getAdapter();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // The first search starts as soon as the view is built.
        refreshSearch();
    }


    @Override
    public void onSearchResult(boolean hasMore, List<BookParcel> result, String message, int page) {
        // Every result, empty or not, ends the loading state and stops the refresh spinner before
        // the checks below.
        scrollListener.loading = false;
        scrollListener.getSwipeRefreshLayout().setRefreshing(false);
        // A first page that comes back empty while results are already shown leaves the list as it
        // is rather than opening the web panel; a pull-to-refresh that now finds nothing keeps the
        // old books.
        if (page == 0 && !items.isEmpty() && result.isEmpty()) {
            return;
        }

        // An empty or missing result opens the web panel only on page 0; on later pages it simply
        // returns.
        if (result == null || result.isEmpty()) {
            if (page == 0) {
                showWebSearch();
            }
            return;
        }
        boolean sameResult = false;

        // Since result is non-empty here, this reduces to: books holds a previous batch of the
        // same size. Only positions 0, 1 and the last are compared: old [A,B,C,D] against new
        // [A,B,X,D] matches on 0, 1 and 3, so the batch counts as a repeat and is dropped.
        if (books != null && (!books.isEmpty() || result.isEmpty()) && (books.isEmpty() || !result.isEmpty()) && books.size() == result.size()) {
            // 判断列表大小
            int count = books.size();
            if (count == 1) {
                sameResult = books.get(0).equals(result.get(0));
            } else if (count == 2) {
                sameResult = books.get(0).equals(result.get(0)) && books.get(1).equals(result.get(1));
            } else if (count > 2) {
                sameResult = (books.get(0).equals(result.get(0))
                        && books.get(1).equals(result.get(1))
                        && books.get(count - 1).equals(result.get(count - 1)));
            }
        }
        if (sameResult) {
            return;
        }

        // 需要更新物品列表
        books.clear();
        // books keeps only the latest batch, not all pages, so each batch is compared with the one
        // before it.
        books.addAll(result);
        // Page 0 replaces the list and brings the native panel back if the web panel was showing.
        if (page == 0) {
            items.clear();
            llytWebSearch.setVisibility(View.GONE);
            rlytNativeSearch.setVisibility(View.VISIBLE);
        }
        items.addAll(result);
        if (items != null && items.isEmpty()) {
            //无搜索结果
        }

        // The adapter gets the full accumulated list, not just this batch.
        adapter.updateData(items);
    }

    /** Opens the web-page panel: the source's own search page for the current keyword. */
    public final void showWebSearch() {
        llytWebSearch.setVisibility(View.VISIBLE);
        rlytNativeSearch.setVisibility(View.GONE);
        // The search URL and post data are read from webSource again each time the panel opens.
        this.currentUrl = webSource.getSearchUrl();
        this.postData = webSource.getSearchPostData();
        // postSearch is true exactly when the source has search post data.
        this.postSearch = !TextUtils.isEmpty(postData);
        // A new NestedScrollAgentWebView is created on every call.
        agentWebView = new NestedScrollAgentWebView(context);
        mRefreshLayoutWeb.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.refresh_progress_1),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_2),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_3),
                ContextCompat.getColor(getContext(), R.color.refresh_progress_4));
        // Pull-to-refresh in the web panel goes to SearchRefreshListener, which is given this
        // fragment.
        mRefreshLayoutWeb.setOnRefreshListener(new SearchRefreshListener(this));
        // The keyword is checked for block words; the callback receives this fragment and the
        // negation of webSearchOnly.
        HtmlDecoder.checkBlockWords(keyword, new SearchFindCallback(this, !this.webSearchOnly));
    }

    public final void onLoadMoreDone() {
    }

    public final void refreshSearch() {
        // Returns quietly before the views are bound or when no source was passed.
        if (mRefreshLayout == null) {
            return;
        }
        if (webSource == null) {
            return;
        }

        // The work is posted, so it runs after the view has been laid out and after scrollListener
        // has been assigned in initView. Clearing books first means the first new batch is never
        // taken for a duplicate.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(books != null) {
                    books.clear();
                }
                mRefreshLayout.setRefreshing(true);
                scrollListener.reset();
            }
        });
    }

    @OnClick({R.id.llyt_go_web_search, R.id.iv_go_web_search, R.id.iv_back_web_search, R.id.tv_web_search_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_web_search:
                // Forward and back act only when an AgentWeb instance exists and its WebView has
                // history in that direction.
                if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoForward()) {
                    agentWeb.getWebCreator().getWebView().goForward();
                }
                break;
            case R.id.iv_back_web_search:
                if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.getWebCreator().getWebView().goBack();
                }
                break;
            case R.id.llyt_go_web_search:
                // Toggles jumpParse and updates the label and icon to match; webViewClient reads
                // the flag on the next link tap.
                if (!jumpParse) {
                    jumpParse = true;
                    tvWebGoDetail.setText("跳转解析开");
                    ivWebGoDetail.setImageResource(R.mipmap.web_go_on);
                } else {
                    jumpParse = false;
                    tvWebGoDetail.setText("跳转解析关");
                    ivWebGoDetail.setImageResource(R.mipmap.web_go_off);
                }
                break;
            case R.id.tv_web_search_tip:
                Dialog dialog2 = new AlertDialog.Builder(context).setTitle("跳转解析")
                        .setMessage("有些网站搜索需要先手动输入验证码！！验证通过后，再打开跳转解析选项，再点击网页中搜索结果就可以跳转到本地解析页了")
                        .setPositiveButton("了解", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // Touches outside the help dialog do not close it; its button does.
                dialog2.setCanceledOnTouchOutside(false);
                 dialog2.show();

                break;
            default:
                break;
        }
    }

    /**
     * Tracks page loads against urlFilter and decides what a tapped link does. Both
     * shouldOverrideUrlLoading overrides return true, so the WebView never follows a link on its
     * own.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        {
            new ByteArrayInputStream(new byte[] {});
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Acts only once urlFilter is non-empty; a matching URL becomes loadedUrl and yields
            // the filter used for later links.
            if (!TextUtils.isEmpty(urlFilter) && url.contains(urlFilter)) {
                loadedUrl = url;
                urlFilter = SearchUrlUtil.extractFilter(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The panel is marked ready on any finished page, whether or not it matches.
            webReady = true;
            if (!TextUtils.isEmpty(urlFilter) && url.contains(urlFilter)) {
                loadedUrl = url;
                urlFilter = SearchUrlUtil.extractFilter(url);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url;
            // Links that do not start with "http" are dropped.
            if (request.getUrl().toString().startsWith("http")) {
                if(TextUtils.isEmpty(urlFilter)) {
                    return true;
                }
                if (!request.getUrl().toString().contains(urlFilter)) {
                    return true;
                }
                // A link that passes the filter is either turned into a parse URL with the
                // source's search-link rule and opened as a detail page titled with the current
                // page title, or loaded in the same WebView.
                if (jumpParse) {
                    url = SearchUrlUtil.buildParseUrl(request.getUrl().toString(), webSource.getRuleSearchLink());
                    Preconditions.openDetail(context, webSource.getCode(), view.getTitle(), "", "", url);
                } else {
                    view.loadUrl(request.getUrl().toString());
                }
            }
            return true;
        }

        // String form of the same hook, with the same http, filter and jumpParse rules as the
        // request form.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String tempUrl;
            if (url.startsWith("http")) {
                if (!TextUtils.isEmpty(urlFilter) && url.contains(urlFilter)) {
                    if(jumpParse) {
                        tempUrl = SearchUrlUtil.buildParseUrl(url, webSource.getRuleSearchLink());
                        Preconditions.openDetail(context, webSource.getCode(), view.getTitle(), "", "", tempUrl);
                    } else {
                        view.loadUrl(url);
                    }
                }
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * 该方法当ViewPager作为Fragment容器时的懒加载方案。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Searches on becoming visible only when webPending is set and the adapter exists but
        // holds no items, so a tab that already has results is not searched again.
        if (isVisibleToUser && webPending) {
            if (adapter != null && adapter.getItemCount() == 0) {
                refreshSearch();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the web view lifecycle and clears webReady so a recreated view starts as not ready.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb = null;
            webReady = false;
        }
    }

}
