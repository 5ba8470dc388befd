/*
 * Abstract generic base that declares Map but implements none of its methods.
 */
package ting.shu.reader;

import java.util.Map;

public abstract class KeyValueMap<K, V> implements Map<K, V> {}
