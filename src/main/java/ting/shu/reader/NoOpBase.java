/*
 * A public class with no members except its implicit no-argument constructor.
 */
package ting.shu.reader;

public class NoOpBase {
}
