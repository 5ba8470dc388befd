/*
 * Shows one web page inside the app using AgentWeb, with a title bar and back, forward and close
 * buttons. initData reads the address, the title and the link mode from the launching Intent. It
 * then builds the AgentWeb view inside llytRoot, starts loading, and tunes the WebView's zoom,
 * scripting and storage settings. Links the page follows go through webViewClient: depending on
 * loadInApp, it either keeps http links in the same view or hands every link to
 * Preconditions.openExternalUrl. onViewClicked moves through the WebView's history or closes the
 * screen.
 */
package ting.shu.reader.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.io.ByteArrayInputStream;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.common.view.BaseActivity;

public class LiteWebActivity extends BaseActivity {
    public String url = "";
    public String title = "";
    /**
     * The Intent value is read with a default of true, so a launch without the "key_boolean" extra
     * keeps links inside the app.
     */
    public boolean loadInApp = true;

    /**
     * Stays null until initData runs; onViewClicked checks it before touching the WebView.
     */
    public AgentWeb agentWeb;

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @BindView(R.id.llyt_root)
    public LinearLayout llytRoot;
    @BindView(R.id.tv_bar_title)
    public TextView tvBarTitle;

    @Override
    public void initData(Bundle savedInstanceState) {
        AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));
        url = getIntent().getStringExtra("key_string");
        title = getIntent().getStringExtra("key_string_one");
        loadInApp = getIntent().getBooleanExtra("key_boolean", true);
        // isEmpty covers both null and "", so a launch without a title shows the raw address in
        // the bar instead.
        tvBarTitle.setText(TextUtils.isEmpty(title) ? url : title);
        // webViewClient is set by a field initializer, so it already exists here even though it is
        // declared further down. The progress indicator is drawn 2 high in the web_indicator
        // color.
        agentWeb = AgentWeb.with(activity)//（注意）：传入AgentWeb的父控件。
                .setAgentWebParent(llytRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(activity, R.color.web_indicator), 2)
                .interceptUnkownUrl()//设置拦截Unknow Url.
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        WebSettings webSettings;
        // These settings go to the WebView that AgentWeb created, after go(url) has already
        // started the load.
        webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 100 sets the page's starting scale to 100 percent.
        agentWeb.getWebCreator().getWebView().setInitialScale(100);

    }

    @Override
    public Presenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lite_web;
    }

    public WebViewClient webViewClient = new WebViewClient() {
        private ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(new byte[0]);

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (loadInApp) {
                if (request.getUrl().toString().startsWith("http")) {
                    view.loadUrl(request.getUrl().toString());
                }
            } else {
                Preconditions.openExternalUrl(activity, request.getUrl().toString());
            }
            return true;
        }

        // Same rule as the request-based overload above, for callbacks that pass the address as a
        // plain String.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (loadInApp) {
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
            } else {
                Preconditions.openExternalUrl(activity, url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // No request is intercepted; the superclass's default response is returned unchanged.
            return super.shouldInterceptRequest(view, request);
        }

    };


    @OnClick({R.id.iv_back, R.id.iv_go, R.id.iv_close})
    public void onViewClicked(View view) {

        // R ids are compile-time constants, which lets them serve as case labels.
        switch (view.getId()) {
            case R.id.iv_back:
                // Back and forward act only when the WebView has history in that direction, so a
                // tap at either end does nothing.
                if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.getWebCreator().getWebView().goBack();
                }
                break;
            case R.id.iv_go:
                if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoForward()) {
                    agentWeb.getWebCreator().getWebView().goForward();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

}
