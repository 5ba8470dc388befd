/*
 * Declares an empty public class with no fields or methods.
 */
package ting.shu.reader;

public class ReaderStub {}
