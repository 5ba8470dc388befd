// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves.
// Written from the app's own calls only.
package com.just.agentweb;

/** Loads pages into the AgentWeb's WebView. */
public interface IUrlLoader {
    /**
     * Only two of the library's loader methods.
     */
    void loadUrl(String url);

    void postUrl(String url, byte[] postData);
}
