/*
 * Empty marker type, plus a callback that accepts one instance of any subtype.
 */
package ting.shu.reader;

public interface Entity {
    interface ItemCallback<T extends Entity> {
        void accept(T e);
    }
}
