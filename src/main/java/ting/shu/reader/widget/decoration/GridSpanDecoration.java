/*
 * Sets item offsets so the cells of a GridLayoutManager grid get equal gaps, splitting each inner
 * gap between the two cells beside it; other layout managers get no offsets.
 */
package ting.shu.reader.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap between the cells of a grid and at its edges; a full-width item gets only the
 * bottom gap.
 */
public class GridSpanDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public GridSpanDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (params.getSpanSize() == spanCount) {
            outRect.set(0, 0, 0, space);
            return;
        }
        int column = params.getSpanIndex();
        // Left plus right is the same for every column, and neighbours together make space; e.g.
        // with space 30 and 3 spans, column 0 gets 30 and 10, column 1 gets 20 and 20, column 2
        // gets 10 and 30.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
