package ting.shu.reader;

import android.content.DialogInterface;

/**
 * Click listener that passes the current play book data to
 * {@link AppDataUtils#updatePlayBookSkip}.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // Runs for any button; the button value is ignored.
        AppDataUtils.updatePlayBookSkip(App.playBookData);
    }
}
