/*
 * Resizes a confirmation dialog's button area just before it draws: cancelable dialogs get a
 * full-width 200dp area, others get a full-width 250dp area only when the message wraps past four
 * lines.
 */
package ting.shu.reader;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class CollapseOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ConfirmDialog confirmDialog;

    public CollapseOnPreDrawListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public boolean onPreDraw() {
        LinearLayout.LayoutParams lp;
        // Cancelable dialogs get the fixed size whatever the message length.
        if (confirmDialog.cancelable) {
            lp = (LinearLayout.LayoutParams) confirmDialog.buttonLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = AppDataUtils.dpToPx(200);
            confirmDialog.buttonLayout.setLayoutParams(lp);
        } else {
            // Line counts are only known after layout, hence this pre-draw check; four or fewer
            // lines leave the params unchanged.
            if (confirmDialog.messageView.getLineCount() > 4) {
                lp = (LinearLayout.LayoutParams) confirmDialog.buttonLayout.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                lp.height = AppDataUtils.dpToPx(250);
                confirmDialog.buttonLayout.setLayoutParams(lp);
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

}
