/*
 * Keeps the ViewOverlay of the given view, fetched once in the constructor, for drawing above that
 * view; requires API 18.
 */
package ting.shu.reader;

import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = 18)
public class OverlayHolder {
    public final ViewOverlay overlay;

    public OverlayHolder(@NonNull View view) {
        overlay = view.getOverlay();
    }
}
