// Stand-in for the flowlayout library (com.zhy.view.flowlayout), which no registry serves.
// Written from the app's own calls only.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies TagFlowLayout with one view per item of its list. */
public abstract class TagAdapter<T> {

    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout this adapter is set on from the (changed) list. */
    public void notifyDataChanged() {
        if (layout != null) layout.rebuild();
    }
}
