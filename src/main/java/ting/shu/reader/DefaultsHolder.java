/*
 * Exposes a shared DefaultsHolder constant taken from SingletonHolder.INSTANCE.
 */
package ting.shu.reader;

public interface DefaultsHolder {
    DefaultsHolder DEFAULT = SingletonHolder.INSTANCE;
}
