/*
 * Gives a view a circular outline whose diameter is the view's width, centred vertically and
 * shrunk by the inset on every side.
 */
package ting.shu.reader;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import org.jetbrains.annotations.NotNull;

public final class CircleOutlineProvider extends ViewOutlineProvider {

    public final int inset;

    @Override
    public void getOutline(@NotNull View view, @NotNull Outline outline) {
        // The circle sits in a width-sized square centred vertically. For example, width 100,
        // height 140 and inset 10 give top 20 and bottom 120, so the oval bounds are 10,30 to
        // 90,110.
        int top = (view.getHeight() - view.getWidth()) / 2;
        int bottom = top + view.getWidth();
        int left = this.inset;
        int offset = this.inset;
        int right = view.getWidth() - this.inset;
        outline.setOval(left, top + offset, right, bottom - this.inset);
    }

    public CircleOutlineProvider(int inset) {
        super();
        this.inset = inset;
    }
}
