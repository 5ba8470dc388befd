/*
 * Starts a search page once a LitePal lookup reports whether the search is blocked. It fills the
 * {search} and {page} placeholders in the fragment's URL, and for POST sources in its body too. It
 * then either builds a new AgentWeb view, on reload or first use, or loads the request into the
 * existing view. The fragment's webReady flag gates the second path, and urlFilter is recomputed
 * at the end.
 */
package ting.shu.reader;

import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.ui.SearchFragment;

public class SearchFindCallback implements FindCallback<Boolean> {
    public final SearchFragment fragment;
    public final boolean reload;

    public SearchFindCallback(SearchFragment fragment, boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    public void onFinish(Boolean blocked) {
        try {
            // When the search is blocked and versionParcel is set, the keyword becomes empty, so
            // the placeholders below are filled with an empty string.
            if (App.versionParcel != null && blocked)
                fragment.keyword = "";
            // A forced reload or a missing view builds a new AgentWeb. That view replaces
            // fragment.agentWeb and sets webReady back to true.
            if (reload || fragment.agentWeb == null) {
                fragment.webReady = true;
                // The replacement rewrites the field itself, so afterwards the URL no longer holds
                // {search} or {page}. Later calls substitute nothing unless the field is set
                // again.
                fragment.currentUrl = fragment.currentUrl.replace("{search}", fragment.keyword);
                fragment.currentUrl = fragment.currentUrl.replace("{page}", "1");
                AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(fragment.activity)
                        .setAgentWebParent(fragment.llytRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator(ContextCompat.getColor(fragment.activity, R.color.main), 2)
                        .interceptUnkownUrl()
                        .setWebView(fragment.agentWebView)
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                        .setWebViewClient(fragment.webViewClient)
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                        .createAgentWeb()
                        .ready();
                // For a POST source the view is created without a URL, and the filled postData is
                // then posted as the request body.
                if (fragment.postSearch) {
                    fragment.agentWeb = preAgentWeb.go(null);
                    fragment.postData = fragment.postData.replace("{search}", fragment.keyword);
                    fragment.postData = fragment.postData.replace("{page}", "1");
                    fragment.agentWeb.getUrlLoader().postUrl(fragment.currentUrl, fragment.postData.getBytes());
                } else {
                    fragment.agentWeb = preAgentWeb.go(fragment.currentUrl);
                }
                // Zoom works by pinch and wide viewport, while the on-screen zoom buttons stay
                // hidden.
                WebSettings webSettings = fragment.agentWeb.getAgentWebSettings().getWebSettings();
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setDisplayZoomControls(false);
            } else if (fragment.webReady) {
                // Stops any page still loading before the new request is issued.
                fragment.agentWeb.getWebCreator().getWebView().stopLoading();
                fragment.currentUrl = fragment.currentUrl.replace("{search}", fragment.keyword);
                fragment.currentUrl = fragment.currentUrl.replace("{page}", "1");
                // webReady stays false until a later call goes through the first branch. A
                // non-reload call in between loads nothing and only recomputes urlFilter.
                fragment.webReady = false;
                if (fragment.postSearch) {
                    fragment.postData = fragment.postData.replace("{search}", fragment.keyword);
                    fragment.postData = fragment.postData.replace("{page}", "1");
                    fragment.agentWeb.getUrlLoader().postUrl(fragment.currentUrl, fragment.postData.getBytes());
                } else {
                    fragment.agentWeb.getUrlLoader().loadUrl(fragment.currentUrl);
                }
            }
            // urlFilter (the site's host) is rebuilt from currentUrl in every branch, including when
            // nothing new was loaded.
            fragment.urlFilter = SearchUrlUtil.extractFilter(fragment.currentUrl);
        } catch (Exception e) {
        }
    }
}
