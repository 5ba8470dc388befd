/*
 * Wraps a font load callback. A loaded typeface is first applied to the paint's measurement state
 * through the TextAppearance and then passed on to the wrapped callback, while failures are passed
 * on unchanged.
 */
package ting.shu.reader;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.google.android.material.resources.TextAppearance;

public class FontCallback extends FontLoadCallback {
    public final TextAppearance applier;
    public final TextPaint paint;
    public final FontLoadCallback delegate;

    public FontCallback(TextAppearance applier, TextPaint paint, FontLoadCallback delegate) {
        this.applier = applier;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onFontLoaded(@NonNull Typeface typeface, boolean fromCache) {
        // The paint is updated before the delegate runs.
        applier.updateTextPaintMeasureState(paint, typeface);
        delegate.onFontLoaded(typeface, fromCache);
    }

    @Override
    public void onFontLoadFailed(int reason) {
        delegate.onFontLoadFailed(reason);
    }
}
