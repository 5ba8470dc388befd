/*
 * Click listener for the disclaimer's OK button. It keeps the fragment reference but acts only on
 * the dialog it is given.
 */
package ting.shu.reader;

import android.content.DialogInterface;

import ting.shu.reader.ui.FindFragment;

/**
 * The OK button of FindFragment's disclaimer: closes the dialog.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public final FindFragment fragment;

    public DialogOkListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
