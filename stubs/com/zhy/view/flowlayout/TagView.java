// Stand-in for the flowlayout library (com.zhy.view.flowlayout), which no registry serves.
// Written from the app's own calls only.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame TagFlowLayout puts around each view its adapter makes. */
public class TagView extends FrameLayout {

    /**
     * Unlike the library's TagView, not Checkable, so it has no checked drawable state.
     */
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
