/*
 * Dialog click handler that ends the whole process with exit status 0 on any button press.
 */
package ting.shu.reader;

import android.content.DialogInterface;

import ting.shu.reader.ui.DataActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public ExitClickListener(DataActivity dataActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
