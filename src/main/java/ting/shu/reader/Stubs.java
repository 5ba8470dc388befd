/*
 * Holds an empty static method for calls that should do nothing.
 */
package ting.shu.reader;

public final class Stubs {
    
    public static void noop() {
        // intentionally empty
    }
}
