// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves.
// Written from the app's own calls only; the app sets its own WebViewClient, so only the enum is used.
package com.just.agentweb;

/**
 * Unlike the library's class, not a WebViewClient.
 */
public final class DefaultWebClient {

    private DefaultWebClient() {
    }

    /** How links to other apps are opened; ASK is the one the app passes. */
    public enum OpenOtherPageWays { ASK }
}
