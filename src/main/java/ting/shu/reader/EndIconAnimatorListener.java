package ting.shu.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconAnimatorListener extends AnimatorListenerAdapter {
    public final InputLayout inputLayout;

    public EndIconAnimatorListener(InputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * The end icon is hidden only once the animation ends, so it stays visible while animating.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        inputLayout.textInputLayout.setEndIconVisible(false);
    }
}
