/*
 * On swipe-to-refresh, hides the spinner at once and reloads the fragment's current URL in its
 * AgentWeb view, first stopping any load in progress. When the fragment's search is a POST, the
 * stored post data is sent again as the body. With no AgentWeb, nothing reloads.
 */
package ting.shu.reader;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.just.agentweb.AgentWeb;

import ting.shu.reader.ui.SearchFragment;

public class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchFragment fragment;

    public SearchRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mRefreshLayoutWeb.setRefreshing(false);
        AgentWeb web = fragment.agentWeb;
        if (web != null) {
            web.getWebCreator().getWebView().stopLoading();
            if (fragment.postSearch) {
                // getBytes() with no argument encodes the post data in the platform default
                // charset.
                fragment.agentWeb.getUrlLoader().postUrl(fragment.currentUrl, fragment.postData.getBytes());
            } else {
                fragment.agentWeb.getUrlLoader().loadUrl(fragment.currentUrl);
            }
        }
    }
}
