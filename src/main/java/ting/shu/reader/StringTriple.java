/*
 * Groups three mutable strings, which the constructor sets together and callers may read or
 * replace afterwards.
 */
package ting.shu.reader;

public class StringTriple {
    public String first;
    public String second;
    public String third;
    public StringTriple(String first,String second,String third){
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
