// Stand-in for the RatingBar library (com.hedgehog.ratingbar), which no registry serves.
// Written from the app's own calls only.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of five stars; setStar(rating) fills them, the last one partly for a fraction. */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only LinearLayout: the library reads its star count, size, spacing and star
     * images from XML attributes, while here they are fixed at five drawn 14dp stars with a 2dp
     * gap.
     */
    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density + 0.5f);
        int gap = (int) (2 * density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) lp.leftMargin = gap;
            addView(new Star(context), lp);
        }
    }

    /** Shows the rating, from 0 to 5 stars; values outside that range are clamped. */
    public void setStar(float rating) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Star) getChildAt(i)).setFill(Math.max(0f, Math.min(1f, rating - i)));
        }
    }

    /** One five-pointed star: grey, with the filled part (from the left) in gold. */
    static final class Star extends View {
        private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint full = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float fill;

        Star(Context context) {
            super(context);
            empty.setColor(0xFFDDDDDD);
            full.setColor(0xFFFFB400);
        }

        void setFill(float fill) {
            this.fill = fill;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            path.reset();
            float cx = w / 2f, cy = h / 2f, outer = Math.min(w, h) / 2f, inner = outer * 0.4f;
            for (int i = 0; i < 10; i++) {
                double a = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, empty);
            if (fill <= 0f) return;
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * fill, getHeight());
            canvas.drawPath(path, full);
            canvas.restore();
        }
    }
}
