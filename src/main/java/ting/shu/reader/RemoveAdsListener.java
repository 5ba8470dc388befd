/*
 * Handles the remove-ads confirm dialog: confirming closes the dialog, sets the reward flag to
 * false and shows a toast that the video was not finished, and cancelling only closes it.
 */
package ting.shu.reader;

import android.app.Dialog;

import ting.shu.reader.ui.MoreFragment;

/**
 * "Remove ads": confirming plays a reward video. No ad service is here: the stand-in always answers
 * "not watched", so App.staticConstant's reward stays off.
 */
public class RemoveAdsListener implements ConfirmDialog.Callback2 {
    private final MoreFragment fragment;

    public RemoveAdsListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog, String message) {
        dialog.dismiss();
        MoreFragment.requireFragment(fragment);
        // watched is fixed at false here, so every confirm writes false to the reward flag.
        boolean watched = false;
        App.staticConstant.setReward(watched);
        // The toast needs the fragment's host activity as its context.
        ToastUtils.showShort(MoreFragment.hostActivityOf(fragment), "视频未看完，广告未去除");
    }

    @Override
    public void onCancel2(Dialog dialog) {
        dialog.dismiss();
    }
}
