/*
 * Extracts strings and element lists from html using rules of the form selector@what. setContent
 * must be called first, because it fixes the root that both getElements and getString search;
 * until then both return empty. Both methods split the rule at its last '@' through selector. That
 * lets getElements return the items of a list, and a second AnalyzeRule set on each item can read
 * that item's fields with getString.
 */
package ting.shu.reader.model.analyzeRule;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a web source's rule to a page or to one element of it. A rule is a jsoup CSS selector
 * with an optional suffix naming what to read: "div.book@text", "a@href", "img@src", "a@title".
 * No suffix reads the text; an empty selector ("@href") reads the current element itself.
 */
public class AnalyzeRule {
    /**
     * Null until setContent. A null content makes every lookup return empty rather than throw.
     */
    private Element content;

    /** A String is parsed as html; an Element (as getElements returns them) is used as it is. */
    public AnalyzeRule setContent(Object content) {
        this.content = content instanceof Element ? (Element) content : Jsoup.parse(String.valueOf(content));
        return this;
    }

    /** The elements the rule's selector matches (any suffix is ignored); empty for an empty rule. */
    public List<Object> getElements(String rule) {
        List<Object> list = new ArrayList<>();
        String css = selector(rule);
        if (content != null && !css.isEmpty()) {
            list.addAll(content.select(css));
        }
        return list;
    }

    /** The suffix's value of the first matching element, trimmed; "" when the rule or the element is missing. */
    public String getString(String rule) {
        // A blank rule returns "" rather than falling through to an empty selector, which would
        // read the whole root's text.
        if (content == null || rule == null || rule.trim().isEmpty()) {
            return "";
        }
        String css = selector(rule);
        // An empty selector reads the root itself. For example, "@href" on an anchor Element
        // passed to setContent gives that anchor's href.
        Element element = css.isEmpty() ? content : content.selectFirst(css);
        if (element == null) {
            return "";
        }
        // Example: "div.book a@href" gives the selector "div.book a" and reads "href". "p.intro"
        // has no '@', so it reads the text.
        int at = rule.lastIndexOf('@');
        String what = at < 0 ? "text" : rule.substring(at + 1).trim();
        return ("text".equals(what) ? element.text() : element.attr(what)).trim();
    }

    private static String selector(String rule) {
        if (rule == null) {
            return "";
        }
        // Example: "div.book@text" has its '@' at 8, so the selector is "div.book". A rule of only
        // "@src" gives "".
        int at = rule.lastIndexOf('@');
        return (at < 0 ? rule : rule.substring(0, at)).trim();
    }
}
