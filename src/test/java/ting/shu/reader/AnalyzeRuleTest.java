/*
 * Checks how AnalyzeRule reads a small two-book page and how HtmlDecoder cleans text and resolves
 * links. The first book has a titled link and an image, the second has only a link, so the same
 * rules show both found and missing values.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ting.shu.reader.model.analyzeRule.AnalyzeRule;

/** The rule language of the web sources ("css selector@what") and the page helpers beside it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeRuleTest {
    private static final String PAGE = "<ul><li class='book'><a class='t' href='/b/1.html' title='One'> Tom &amp; Jerry </a>"
            + "<img src='/c/1.png'></li><li class='book'><a class='t' href='/b/2.html'>Two</a></li></ul>";

    @Test
    public void selectorsAndSuffixes() {
        AnalyzeRule rule = new AnalyzeRule();
        // setContent returns the rule itself, so each lookup is chained after setting what it
        // reads.
        List<Object> books = rule.setContent(PAGE).getElements("li.book");
        assertEquals(2, books.size());
        Object first = books.get(0);
        // @text and a bare selector give the same text: trimmed, with &amp; turned into &.
        assertEquals("Tom & Jerry", rule.setContent(first).getString("a.t@text"));
        assertEquals("Tom & Jerry", rule.setContent(first).getString("a.t"));
        // Attribute values come back exactly as written, with no base URL applied.
        assertEquals("/b/1.html", rule.setContent(first).getString("a.t@href"));
        assertEquals("/c/1.png", rule.setContent(first).getString("img@src"));
        assertEquals("One", rule.setContent(first).getString("a@title"));
        // an empty selector reads the element itself
        assertEquals("/b/2.html", rule.setContent(rule.setContent(PAGE).getElements("a.t").get(1)).getString("@href"));
        // missing element or attribute, empty rule
        assertEquals("", rule.setContent(books.get(1)).getString("img@src"));
        // A missing attribute on an element that exists also gives "", not null.
        assertEquals("", rule.setContent(books.get(1)).getString("a@title"));
        assertEquals("", rule.setContent(PAGE).getString(""));
        // Lists are empty, not null, for an empty or unmatched selector.
        assertEquals(0, rule.setContent(PAGE).getElements("").size());
        assertEquals(0, rule.setContent(PAGE).getElements("div.none").size());
    }

    @Test
    public void decoderTextPrefixAndForwarding() {
        assertEquals("Tom & Jerry", HtmlDecoder.decode("  Tom &amp; Jerry "));
        assertEquals("", HtmlDecoder.decode(null));
        // resolveUrl joins a root-relative path to the base; with a null base the path comes back
        // unchanged.
        assertEquals("http://h/c/1.png", HtmlDecoder.resolveUrl("http://h", "/c/1.png"));
        assertEquals("/c/1.png", HtmlDecoder.resolveUrl(null, "/c/1.png"));
        // forwardUrl takes the target of a meta refresh and resolves it against the base; a page
        // without one gives "".
        assertEquals("http://h/next.html", HtmlDecoder.forwardUrl("http://h",
                "<html><head><meta http-equiv='refresh' content='0; url=/next.html'></head></html>"));
        assertEquals("", HtmlDecoder.forwardUrl("http://h", PAGE));
    }
}
