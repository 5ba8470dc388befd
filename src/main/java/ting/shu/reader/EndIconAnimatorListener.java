/*
 * Hides a TextInputLayout's end icon only when an animation ends, so the icon stays shown while
 * the animation runs.
 */
package ting.shu.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconAnimatorListener extends AnimatorListenerAdapter {
    public final TextInputLayout inputLayout;

    public EndIconAnimatorListener(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        inputLayout.setEndIconVisible(false);
    }
}
