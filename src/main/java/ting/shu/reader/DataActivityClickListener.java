/*
 * Dialog button handler that, for any button pressed, calls DataActivity.startPermissionRequest
 * with the activity it holds.
 */
package ting.shu.reader;

import android.content.DialogInterface;

import ting.shu.reader.ui.DataActivity;

public class DataActivityClickListener implements DialogInterface.OnClickListener {

    public final DataActivity activity;

    public DataActivityClickListener(DataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataActivity.startPermissionRequest(activity);
    }
}
