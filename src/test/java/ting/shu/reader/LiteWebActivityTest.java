/*
 * Tests the in-app web page screen through Robolectric's ShadowWebView, which records loads and
 * back and forward calls without rendering anything. The screen is opened with the page URL in
 * key_string, the bar title in key_string_one, and key_boolean deciding whether links load inside
 * the app. The tests call the screen's WebViewClient directly to see where a link ends up.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import ting.shu.reader.ui.LiteWebActivity;

@RunWith(RobolectricTestRunner.class)
public class LiteWebActivityTest {

    /**
     * Never fetched; the shadow only records it as the last loaded URL.
     */
    private static final String PAGE = "http://localhost/notice.html";

    private static LiteWebActivity open(boolean loadInApp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteWebActivity.class)
                .putExtra("key_string", PAGE).putExtra("key_string_one", "公告").putExtra("key_boolean", loadInApp);
        return Robolectric.buildActivity(LiteWebActivity.class, intent).setup().get();
    }

    private static void click(LiteWebActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsItsUrlAndItsButtonsAct() {
        LiteWebActivity a = open(true);
        WebView web = a.agentWeb.getWebCreator().getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals("公告", ((TextView) a.findViewById(R.id.tv_bar_title)).getText().toString());

        // a link inside the page stays in the app
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/next.html");
        assertEquals("http://localhost/next.html", shadow.getLastLoadedUrl());
        // The shadow starts with no history, so two entries are pushed before the back and forward
        // buttons are tried.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://localhost/next.html");
        click(a, R.id.iv_back);
        assertEquals(1, shadow.getGoBackInvocations());
        click(a, R.id.iv_go);
        assertEquals(1, shadow.getGoForwardInvocations());
        click(a, R.id.iv_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withLoadInAppOffALinkGoesToTheBrowser() {
        LiteWebActivity a = open(false);
        WebView web = a.agentWeb.getWebCreator().getWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/other.html");

        // With in-app loading off, the link leaves as an ACTION_VIEW intent for its URI, while the
        // web view keeps showing the first page.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://localhost/other.html"), started.getData());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void inAppANonWebLinkIsSwallowed() {
        LiteWebActivity a = open(true);
        WebView web = a.agentWeb.getWebCreator().getWebView();
        // A tel: link is reported as handled, yet it neither loads in the view nor starts an
        // activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
