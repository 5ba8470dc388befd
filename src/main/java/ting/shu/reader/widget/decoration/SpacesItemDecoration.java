/*
 * Adds a gap of space pixels after every item, including the last: below it when orientation
 * equals RecyclerView.VERTICAL, and to its right otherwise.
 */
package ting.shu.reader.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap after each item of a list: below it (orientation 1, vertical) or to its right.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int orientation;

    public SpacesItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL, not only HORIZONTAL, gets the right-hand gap.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }
}
