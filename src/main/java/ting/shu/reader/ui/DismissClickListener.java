/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, leaving all other
 * state unchanged.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();//关闭dialog
    }

    public DismissClickListener(EpisodeActivity.AdapterListener holder)
    {

    }
}
