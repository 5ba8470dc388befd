// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves.
// Written from the app's own calls only; it hands everything on to android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    public interface WebCreator { WebView getWebView(); }

    public interface AgentWebSettings { WebSettings getWebSettings(); }

    public interface WebLifeCycle { void onDestroy(); }

    private final WebView webView;
    private final FrameLayout frame;

    private AgentWeb(WebView webView, FrameLayout frame) {
        this.webView = webView;
        this.frame = frame;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override public WebView getWebView() { return webView; }
        };
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings() {
            @Override public WebSettings getWebSettings() { return webView.getSettings(); }
        };
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override public void loadUrl(String url) { webView.loadUrl(url); }
            @Override public void postUrl(String url, byte[] postData) { webView.postUrl(url, postData); }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override public void onDestroy() {
                webView.stopLoading();
                detach(frame);
                frame.removeView(webView);
                webView.destroy();
            }
        };
    }

    private static void detach(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
    }

    /** The builder chain: parent, indicator, web view, client, then createAgentWeb(). */
    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebView webView;
        private WebViewClient client;
        private int indicatorColor;
        private int indicatorHeightDp;

        AgentBuilder(Activity activity) { this.activity = activity; }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** A thin progress line of the given color and height (dp) across the top of the page. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        /** Accepted; url interception is left to the app's own WebViewClient. */
        public AgentBuilder interceptUnkownUrl() { return this; }

        /** Accepted; opening other apps is left to the app's own WebViewClient. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

        /** Accepted; no extra checks are made. */
        public AgentBuilder setSecurityType(SecurityType type) { return this; }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView web = webView != null ? webView : new WebView(activity);
            // A web view reused from an earlier build leaves its old frame behind.
            ViewParent old = web.getParent();
            if (old instanceof FrameLayout && ((FrameLayout) old).getTag() == AgentWeb.class) detach((View) old);
            detach(web);
            if (client != null) web.setWebViewClient(client);

            FrameLayout frame = new FrameLayout(activity);
            frame.setTag(AgentWeb.class);
            frame.addView(web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (indicatorHeightDp > 0) {
                final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                bar.setProgressTintList(ColorStateList.valueOf(indicatorColor));
                int h = (int) (indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
                frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h, Gravity.TOP));
                web.setWebChromeClient(new WebChromeClient() {
                    @Override public void onProgressChanged(WebView view, int progress) {
                        bar.setProgress(progress);
                        bar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            if (parent != null) {
                if (params != null) parent.addView(frame, params);
                else parent.addView(frame);
            }
            return new PreAgentWeb(new AgentWeb(web, frame));
        }
    }

    /** A built AgentWeb that has not loaded anything yet. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) { this.agentWeb = agentWeb; }

        /**
         * Does nothing here, whereas the library's ready() also applies its default web settings,
         * such as turning JavaScript on; in this stub the WebView keeps its own defaults.
         */
        public PreAgentWeb ready() { return this; }

        /** Loads the url; a null or empty url loads nothing. */
        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
