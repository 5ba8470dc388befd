/*
 * Switches which child a ViewAnimator shows by view id instead of by index.
 */
package ting.shu.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/** Shows one of its children (loading, content ...) at a time, chosen by the child's id. */
public class SimpleStateLayout extends ViewAnimator {

    public SimpleStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDisplayedChildId() {
        // NO_ID when there are no children.
        return getCurrentView() == null ? NO_ID : getCurrentView().getId();
    }

    public void setDisplayedChildId(int id) {
        // The first child with a matching id is shown; when none matches, the shown child stays as
        // it is.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
    }
}
