/*
 * Bridge for a WebView's JavaScript: page script passes its HTML to processHTML, which hands it to
 * the search fragment's result handler.
 */
package ting.shu.reader.ui;

import android.webkit.JavascriptInterface;

import ting.shu.reader.FragmentHost;
import ting.shu.reader.SearchResultHandler;

public class HtmlJsInterface {
    public final FragmentHost fragmentHost;

    public HtmlJsInterface(FragmentHost fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    @JavascriptInterface()
    public void processHTML(final String html, final String url) {
        // 在这里处理获取到的 HTML 对象
        fragmentHost.searchFragment.activity.runOnUiThread(new Runnable() {
            // WebView runs bridge calls on a background thread, so the handler is posted to the UI
            // thread.
            @Override
            public void run() {
                ((SearchResultHandler)fragmentHost.searchFragment.resultHandler).handleSearchResult(fragmentHost.searchFragment.resultList, html, -99);
            }
        });

    }
}
