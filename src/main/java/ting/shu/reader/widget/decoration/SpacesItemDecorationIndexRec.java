/*
 * Gives every RecyclerView item except the one at layout position 0 a left gap of spacing pixels,
 * so the items sit apart with no gap before the first one.
 */
package ting.shu.reader.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationIndexRec extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacesItemDecorationIndexRec(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        if (pos == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }
}
