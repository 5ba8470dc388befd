package ting.shu.reader;

/**
 * Mutable holder of three public strings. Any of them may be null.
 */
public class StringTriple {
    public String first;
    public String second;
    public String third;
    public StringTriple(String a,String b,String c){
        first = a;
        second = b;
        third = c;
    }
}
