/*
 * Static helpers used while parsing web-source pages. decode and resolveUrl normalise single
 * values, and forwardUrl finds where a meta refresh page points. checkBlockWords tests a search
 * keyword against the block list stored in the database and answers through a callback after the
 * asynchronous lookup.
 */
package ting.shu.reader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.data.event.NotifyBlockEvent;
import ting.shu.reader.data.sql.SPData;

/**
 * Small helpers for the pages of web sources: clean text, prefixes, and the follow-up address of a
 * page that only forwards to another one.
 */
public class HtmlDecoder {

    /** Entities decoded and surrounding blanks trimmed, e.g. "  Tom &amp; Jerry " gives "Tom & Jerry"; null gives "". */
    public static String decode(String text) {
        // unescapeEntities is called outside attribute mode, so entities are decoded as in element
        // text.
        return text == null ? "" : Parser.unescapeEntities(text, false).trim();
    }

    /**
     * The address a forwarding page (meta refresh "0;url=...") sends to, resolved against baseUrl,
     * or "" when the page is a normal one.
     */
    public static String forwardUrl(String baseUrl, String html) {
        if (html == null || html.isEmpty()) {
            return "";
        }
        // Only the first meta tag that has a content attribute and whose http-equiv matches
        // refresh in any letter case is used.
        Element meta = Jsoup.parse(html, baseUrl == null ? "" : baseUrl).selectFirst("meta[http-equiv~=(?i)refresh][content]");
        if (meta == null) {
            return "";
        }
        String content = meta.attr("content");
        // For content "0; URL='next.html'", lowercasing finds url= at index 3. The cut, trim and
        // quote removal then leave next.html.
        int i = content.toLowerCase().indexOf("url=");
        if (i < 0) {
            return "";
        }
        String url = content.substring(i + 4).trim().replace("'", "").replace("\"", "");
        // Writing the address back into the attribute lets absUrl resolve it against the base.
        // With an empty base, a relative address resolves to "".
        meta.attr("content", url);
        return meta.absUrl("content");
    }

    /** prefix + value, either may be null. */
    public static String resolveUrl(String prefix, String value) {
        // Plain concatenation with null read as empty, so (null, "a") gives "a".
        return (prefix == null ? "" : prefix) + (value == null ? "" : value);
    }

    /**
     * Tells callback (a Boolean) whether keyword holds one of the block words kept from the config
     * (SPData.blockWordJson); when it does, NotifyBlockEvent is posted too.
     */
    public static void checkBlockWords(final String keyword, final FindCallback<Boolean> callback) {
        LitePal.findFirstAsync(SPData.class).listen(new FindCallback<SPData>() {
            @Override
            public void onFinish(SPData data) {
                boolean blocked = false;
                if (data != null && !TextUtils.isEmpty(data.getBlockWordJson()) && keyword != null) {
                    for (String word : JSON.parseArray(data.getBlockWordJson(), String.class)) {
                        // Empty words are skipped because every string contains "". The loop keeps
                        // scanning after a hit, though one match is enough to block.
                        blocked |= !TextUtils.isEmpty(word) && keyword.contains(word);
                    }
                }
                if (blocked) {
                    // The event is posted before the callback hears the result.
                    EventBus.getDefault().post(new NotifyBlockEvent());
                }
                callback.onFinish(blocked);
            }
        });
    }
}
