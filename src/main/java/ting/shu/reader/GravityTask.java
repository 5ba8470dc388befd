package ting.shu.reader;

import android.view.Gravity;

/**
 * getLineCount() is 0 before the text view has a layout, which would pick left alignment.
 */
public class GravityTask implements Runnable {
    public final ConfirmDialog confirmDialog;

    public GravityTask(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void run() {
        // without an explicit gravity, single-line text is centered and longer text is left aligned
        confirmDialog.messageView.setGravity(confirmDialog.titleSize != -1 ?
                confirmDialog.titleSize :
                (confirmDialog.messageView.getLineCount() == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

}
