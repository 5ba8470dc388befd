/*
 * Callback for font loading: success gives the typeface and a cache flag, failure an int reason.
 */
package ting.shu.reader;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FontLoadCallback {

	public abstract void onFontLoaded(Typeface typeface, boolean fromCache);

	public abstract void onFontLoadFailed(int reason);

}
