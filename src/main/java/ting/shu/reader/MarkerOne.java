/*
 * Declares no methods, so a class can implement it without adding members.
 */
package ting.shu.reader;

public interface MarkerOne {
}
