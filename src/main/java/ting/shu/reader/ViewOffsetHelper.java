package ting.shu.reader;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Moves a view by target offsets relative to its recorded layout position.
 */
public class ViewOffsetHelper {

    public final View view;

    public int topOffset;
    public int leftOffset;

    public int targetTop;
    public int targetLeft;

    public boolean horizontalOffsetEnabled = true;
    public boolean verticalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // First get the delta between where we want the view to be and where it is
        final int verticalDelta = targetTop - (view.getTop() - topOffset);
        ViewCompat.offsetTopAndBottom(view, verticalDelta);

        // Now offset using our horizontal value
        final int horizontalDelta = targetLeft - (view.getLeft() - leftOffset);
        ViewCompat.offsetLeftAndRight(view, horizontalDelta);

    }
}
