/*
 * Bridges ConfirmDialog's two-button callback to FindFragment through the fragment passed in at
 * construction.
 */
package ting.shu.reader.ui;

import android.app.Dialog;

import ting.shu.reader.ConfirmDialog;

/**
 * Both buttons dismiss the dialog; only confirm goes on to FindFragment.onDialogConfirmed.
 * bookName is ignored.
 */
public class FindDialogListener implements ConfirmDialog.Callback2 {
    public final FindFragment fragment;

    public FindDialogListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog, String bookName) {
        // The dialog is dismissed before the fragment is told, so it is gone whatever
        // onDialogConfirmed then does.
        dialog.dismiss();

        FindFragment.onDialogConfirmed(fragment);
    }

    @Override
    public void onCancel2(Dialog dialog) {
        dialog.dismiss();
    }
}
