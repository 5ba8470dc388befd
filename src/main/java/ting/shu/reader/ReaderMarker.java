/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package ting.shu.reader;

public interface ReaderMarker {
}
