/*
 * Interface with no members, so implementing it adds no methods.
 */
package ting.shu.reader;

public interface Marker2 {
}
