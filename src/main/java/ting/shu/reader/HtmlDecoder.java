package ting.shu.reader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Small helpers for the pages of web sources: clean text, prefixes, and the follow-up address of a
 * page that only forwards to another one.
 */
public class HtmlDecoder {

    /** Entities decoded and surrounding blanks trimmed, e.g. "  Tom &amp; Jerry " gives "Tom & Jerry"; null gives "". */
    public static String decode(String text) {
        return text == null ? "" : Parser.unescapeEntities(text, false).trim();
    }

    /**
     * The address a forwarding page (meta refresh "0;url=...") sends to, resolved against baseUrl,
     * or "" when the page is a normal one.
     */
    public static String decode(String baseUrl, String html) {
        if (html == null || html.isEmpty()) {
            return "";
        }
        Element meta = Jsoup.parse(html, baseUrl == null ? "" : baseUrl).selectFirst("meta[http-equiv~=(?i)refresh][content]");
        if (meta == null) {
            return "";
        }
        String content = meta.attr("content");
        int i = content.toLowerCase().indexOf("url=");
        if (i < 0) {
            return "";
        }
        String url = content.substring(i + 4).trim().replace("'", "").replace("\"", "");
        meta.attr("content", url);
        return meta.absUrl("content");
    }

    /** prefix + value, either may be null. */
    public static String resolveUrl(String prefix, String value) {
        return (prefix == null ? "" : prefix) + (value == null ? "" : value);
    }
}
