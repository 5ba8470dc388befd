/*
 * Copies each frame's float value from a ValueAnimator into a Material shape drawable as its
 * elevation.
 */
package ting.shu.reader;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

// 创建自定义的监听器
public class ShapeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialShapeDrawable shapeDrawable;

    public ShapeUpdateListener(AppBarLayout appBarLayout, MaterialShapeDrawable drawable) {
        shapeDrawable = drawable;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animated value must be a Float, as from ValueAnimator.ofFloat; any other type fails
        // this cast.
        shapeDrawable.setElevation((Float) animation.getAnimatedValue());
    }
}
