/*
 * Supplies an Android Context to code that holds only this interface.
 */
package ting.shu.reader;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
