/*
 * Interface with no methods, so it serves only as a type tag.
 */
package ting.shu.reader;

public interface Marker {
}
