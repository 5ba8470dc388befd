/*
 * Static helpers that fail fast with a NullPointerException whose message names the offending
 * expression or parameter, plus a null-tolerant equality test.
 */
package ting.shu.reader;

/** Null checks in the form Kotlin's compiler writes them: a null value throws, naming it. */
public final class Checks {
    /**
     * Private, so the class is never instantiated.
     */
    private Checks() {
    }

    public static void checkNotNull(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise the first argument's equals decides. So areEqual(null,
        // "a") is false and areEqual("a", "a") is true.
        return first == null ? second == null : first.equals(second);
    }
}
