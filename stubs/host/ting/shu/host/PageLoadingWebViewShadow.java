/*
 * Unlike a WebView, only the page itself is fetched: the resources it names are announced but
 * never downloaded, whatever shouldInterceptRequest returns is ignored, redirects are left to
 * HttpURLConnection with no shouldOverrideUrlLoading call, and onProgressChanged reports only 10
 * and 100.
 */
package ting.shu.host;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the browser engine's page loading, which a WebView under Robolectric lacks
 * (registered for every run in robolectric.properties). loadUrl and postUrl fetch the page over
 * HTTP on a worker thread, with the view's User-Agent and the headers given, and report to the
 * view's own clients on the main thread as Android does: onPageStarted, shouldInterceptRequest and
 * onLoadResource for the page's own request (a main-frame request, the page's address), then for
 * each resource the page names (audio, video, source, img, script src; link href), onProgressChanged
 * up to 100 and onPageFinished. An HTTP error status goes to
 * onReceivedHttpError, a failed connection to onReceivedError. Scripts are not run. A later load,
 * stopLoading or destroy drops what is still to be reported; about:blank loads nothing.
 */
@Implements(WebView.class)
public class PageLoadingWebViewShadow extends ShadowWebView {
    private static final String RESOURCES = "audio[src], video[src], source[src], img[src], script[src], link[href]";

    @RealObject
    WebView view;
    private final AtomicInteger loads = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        load(url, additionalHttpHeaders, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // WebView.postUrl falls back to loadUrl for a non-network address; here such an address is
        // dropped with no callback.
        load(url, null, postData);
    }

    @Implementation
    protected void stopLoading() {
        loads.incrementAndGet();
    }

    @Override
    @Implementation
    protected void destroy() {
        super.destroy();
        loads.incrementAndGet();
    }

    private void load(String url, Map<String, String> headers, byte[] postData) {
        int load = loads.incrementAndGet();
        // Any other scheme, such as file: or data:, gives no callback at all here, where a WebView
        // would still load it and report onPageStarted and onPageFinished.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String userAgent = view.getSettings().getUserAgentString();
        boolean images = !view.getSettings().getBlockNetworkImage();
        Thread worker = new Thread(() -> fetch(load, url, userAgent, headers, postData, images), "page " + url);
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(int load, String url, String userAgent, Map<String, String> headers, byte[] postData, boolean images) {
        Request page = new Request(url, postData == null ? "GET" : "POST", true);
        report(load, () -> {
            if (getWebViewClient() != null) getWebViewClient().onPageStarted(view, url, null);
            progress(10);
        });
        WebViewClient pageClient = getWebViewClient();
        if (pageClient != null) {
            // the page's own request first, as the engine reports it
            pageClient.shouldInterceptRequest(view, page);
            report(load, () -> pageClient.onLoadResource(view, url));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(encode(url)).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestProperty("User-Agent", userAgent);
            if (headers != null) headers.forEach(connection::setRequestProperty);
            if (postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postData);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Document document;
            try (InputStream body = in == null ? new ByteArrayInputStream(new byte[0]) : in) {
                document = Jsoup.parse(body, null, connection.getURL().toString());
            }
            if (status >= 400) {
                String message = connection.getResponseMessage();
                String reason = message == null || message.isEmpty() ? "Error" : message;
                WebResourceResponse response = new WebResourceResponse(connection.getContentType(), null, status, reason,
                        new HashMap<>(), null);
                report(load, () -> {
                    if (getWebViewClient() != null) getWebViewClient().onReceivedHttpError(view, page, response);
                });
            }
            for (String resource : resources(document, images)) {
                WebViewClient client = getWebViewClient();
                if (client == null || loads.get() != load) break;
                // asked off the main thread, as the engine asks it
                client.shouldInterceptRequest(view, new Request(resource, "GET", false));
                report(load, () -> client.onLoadResource(view, resource));
            }
        } catch (IOException e) {
            int code = e instanceof SocketTimeoutException ? WebViewClient.ERROR_TIMEOUT
                    : e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT;
            Error error = new Error(code, String.valueOf(e.getMessage()));
            report(load, () -> {
                if (getWebViewClient() != null) getWebViewClient().onReceivedError(view, page, error);
            });
        }
        report(load, () -> {
            progress(100);
            if (getWebViewClient() != null) getWebViewClient().onPageFinished(view, url);
        });
    }

    /** As a browser sends it: spaces, quotes, angle brackets and non-ASCII characters percent-encoded (UTF-8). */
    private static String encode(String url) {
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b <= ' ' || b == '"' || b == '<' || b == '>' || b == 0x7f) {
                encoded.append(String.format("%%%02X", b & 0xff));
            } else {
                encoded.append((char) b);
            }
        }
        return encoded.toString();
    }

    private static List<String> resources(Document document, boolean images) {
        List<String> urls = new ArrayList<>();
        for (Element element : document.select(RESOURCES)) {
            if (!images && element.tagName().equals("img")) continue;
            String url = element.absUrl(element.tagName().equals("link") ? "href" : "src");
            if (!url.isEmpty()) urls.add(url);
        }
        return urls;
    }

    private void progress(int percent) {
        WebChromeClient chrome = getWebChromeClient();
        if (chrome != null) chrome.onProgressChanged(view, percent);
    }

    /** Runs on the main thread unless another load, stopLoading or destroy came first. */
    private void report(int load, Runnable callback) {
        main.post(() -> {
            if (loads.get() == load) callback.run();
        });
    }

    private static final class Request implements WebResourceRequest {
        private final Uri url;
        private final String method;
        private final boolean mainFrame;

        Request(String url, String method, boolean mainFrame) {
            this.url = Uri.parse(url);
            this.method = method;
            this.mainFrame = mainFrame;
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return mainFrame;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            // Always empty here, whereas the engine's request lists the headers it sends.
            return new HashMap<>();
        }
    }

    private static final class Error extends WebResourceError {
        private final int code;
        private final String description;

        Error(int code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public int getErrorCode() {
            return code;
        }

        @Override
        public CharSequence getDescription() {
            return description;
        }
    }
}
