/*
 * Static helpers that join their arguments into strings or string builders in order, plus a
 * two-entry map builder and two small arithmetic formulas. Most return a new object; the append
 * helpers instead change the builder passed in and return its full text.
 */
package ting.shu.reader;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.HashMap;

public class TextBuilder {
    
    /**
     * String concatenation turns a null argument into the text "null" rather than throwing.
     */
    public static String joinObject(String a, Object b) {
        return a + b;
    }
    
    public static String joinFragment(String a, Fragment b, String c) {
        return a + b + c;
    }
    
    public static String joinUri(String a, Uri b) {
        return a + b;
    }
    
    public static String joinLong(String a, long b) {
        return a + b;
    }
    
    public static String joinIntStringInt(String a, int b, String c, int d) {
        return a + b + c + d;
    }
    
    public static String joinIntString(String a, int b, String c) {
        return a + b + c;
    }
    
    public static String joinInt(String a, int b) {
        return a + b;
    }
    
    public static void formatThrowable(String format, Throwable t) {
        String result = format + t;
    }
    
    /**
     * Builds a raw map; if k1 equals k2, the second value replaces the first and the map holds one
     * entry.
     */
    public static HashMap pairsToMap(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static StringBuilder buildThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder buildTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder buildMixed(String a, int i, String s, int h, String b) {
        return new StringBuilder().append(a).append(i).append(s).append(h).append(b);
    }

    public static StringBuilder buildIntString(String s, int i, String a) {
        return new StringBuilder().append(s).append(i).append(a);
    }

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static StringBuilder startBuilderChar(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Changes the caller's builder and returns all of its contents, including anything it held
     * before.
     */
    public static String appendTwoAndGet(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendIntAndGet(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    /**
     * Appends the result of UMLogUtils.makeUrl for url, not url itself.
     */
    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }

    /**
     * Example: a=2, b=3, c=4, d=1 gives (2+3)*4+1 = 21; int arithmetic wraps silently on overflow.
     */
    public static int computeLinear(int a, int b, int c, int d) {
        return (a + b) * c + d;
    }

    /**
     * Subtracts b, unlike computeLinear: a=5, b=2, c=3, d=1 gives (5-2)*3+1 = 10.
     */
    public static float computeLinearFloat(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

}
