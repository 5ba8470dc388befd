/*
 * Fades out a snackbar's contents. When the bar's animation starts, the message, and the action
 * button only if it is visible, go from full opacity to transparent over 180 ms. When the
 * animation ends, the stored dismiss event is passed to one of the bar's own methods.
 */
package ting.shu.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * 「快餐栏」淡出消失
 */
public class SnackbarFadeListener extends AnimatorListenerAdapter {

	public final BaseTransientBottomBar bar;
	public final int dismissEvent;

	public SnackbarFadeListener(BaseTransientBottomBar bar, int dismissEvent) {
		this.bar = bar;
		this.dismissEvent = dismissEvent;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		// The cast requires the bar's content callback to be a SnackbarContentLayout; any other
		// type throws ClassCastException.
		SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.contentViewCallback;
		contentLayout.messageView.setAlpha(1.f);
		contentLayout.messageView.animate().alpha(0f).setDuration(180).setStartDelay(0).start();
		if(contentLayout.actionView.getVisibility() == View.VISIBLE){
			contentLayout.actionView.setAlpha(1.f);
			contentLayout.actionView.animate().alpha(0f).setDuration(180).setStartDelay(0).start();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		bar.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(dismissEvent);
	}
}
