/*
 * Reads once, at class load, whether assertions are enabled for this class.
 */
package ting.shu.reader;

public final class AssertionStatus {
    public static final boolean ASSERTIONS_ENABLED = AssertionStatus.class.desiredAssertionStatus();
}
