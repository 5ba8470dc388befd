/*
 * Draws an image view clipped to a rounded rectangle. onLayout sizes the clip rectangle to the
 * view, and draw paints a white rounded mask layer, then draws the image in a second layer
 * composed with SRC_IN, so only pixels inside the mask are kept.
 */
package ting.shu.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    /**
     * The default of 6 is scaled by the density in the constructor, e.g. 6 times 3.0 gives 18
     * pixels.
     */
    public float cornerRadius = 6;
    public final RectF rectF = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint xfermodePaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        xfermodePaint.setAntiAlias(true);
        // SRC_IN keeps the image only where the layer below already has coverage, here the rounded
        // mask.
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);

        // Retrieve the density scale and apply it to the corner radius
        final float density = getResources().getDisplayMetrics().density;
        cornerRadius *= density;
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer holds the mask; the rounded rectangle is drawn into it in white.
        canvas.saveLayer(rectF, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, maskPaint);

        // The inner layer is composited onto the mask with SRC_IN when it is restored.
        canvas.saveLayer(rectF, xfermodePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The inner layer is popped first, applying the clip, then the outer layer is drawn to the
        // canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rect dimensions are determined here, when the view layout is assigned
        final int width = getWidth();
        final int height = getHeight();

        // The rectangle starts at 0,0 because drawing happens in the view's own coordinates.
        rectF.set(0, 0, width, height);
    }

    public void setCornerRadius(float radius){
        // The radius is used as given, with no density scaling, and the view is redrawn.
        cornerRadius = radius;
        invalidate();
    }

}
