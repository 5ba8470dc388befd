/*
 * Provides a single shared DefaultsHolder, and the private constructor stops other instances from
 * being made.
 */
package ting.shu.reader;

public final class SingletonHolder implements DefaultsHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() {
    }
}
