package ting.shu.reader;

import android.text.Layout;

import java.util.Collections;
import java.util.List;

/**
 * Style properties of a block of text.
 */
public final class TextStyleParams {

    public boolean linethrough;
    public boolean underline;
    public int rubyType;
    public int rubyPosition;
    public int textCombine;
    public int bold;
    public int italic;
    public String fontFamily = "";
    public String backgroundColor = "";
    public int fontSize;
    public int fontSizeUnit;

    public Layout.Alignment textAlignment;

    public String region = "";
    public List<String> referencedStyles = Collections.emptyList();
    public String styleId = null;

    public TextStyleParams() {
        fontFamily = "";
        backgroundColor = "";
        referencedStyles = Collections.emptyList();
        region = "";
        styleId = null;
        underline = false;
        linethrough = false;
        // -1 marks these five fields as unset. getStyleFlags relies on it for bold and italic.
        bold = -1;
        italic = -1;
        textCombine = -1;
        rubyType = -1;
        rubyPosition = -1;
        textAlignment = null;
    }

    /**
     * Adds {@code priority} to {@code base} if {@code prefix} equals {@code value}, returns -1 if it
     * does not, and returns {@code base} unchanged if {@code prefix} is empty or {@code base} is -1.
     */
    public static int addIfMatch(int base, String prefix, String value, int priority) {
        // Chained calls give a running score. For example, addIfMatch(0, "p", "p", 4) returns 4.
        // Once a mismatch yields -1, later calls keep returning -1.
        if (!prefix.isEmpty() && base != -1) {
            return prefix.equals(value) ? base + priority : -1;
        }
        return base;
    }

    /** Returns 1 for bold and 2 for italic, combined, or -1 if neither is set. */
    public int getStyleFlags() {
        if (bold == -1 && italic == -1) {
            return -1;
        }
        // Only a value of 1 turns a style on: bold 1 with italic 1 gives 3. Bold 0 with italic
        // unset gives 0, not -1.
        return (bold == 1 ? 1 : 0) | (italic == 1 ? 2 : 0);
    }
}
