/*
 * Both helpers work on the url alone: buildParseUrl ignores ruleSearchLink and returns url
 * unchanged.
 */
package ting.shu.reader;

import android.net.Uri;

/** The site filter of the web search panel, and the detail url of a link tapped there. */
public class SearchUrlUtil {

    /** The host of url ("" if none): links outside it are not followed. */
    public static String extractFilter(String url) {
        // A null url, or one without a scheme such as "a.com/x", has no parsed host and gives the
        // empty filter.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The detail url for a link tapped on the site: the link rule takes the href, so the link itself. */
    public static String buildParseUrl(String url, String ruleSearchLink) {
        return url;
    }
}
