/*
 * Shows the titles as a single-choice list in an alert dialog titled 选择频道, with the entry at
 * current checked; a tap closes the dialog and passes the tapped position to the listener.
 */
package ting.shu.reader.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * 选择频道: lists the radio channels with the current one marked; a pick closes it and is handed on.
 */
public class DialogRadioChannel {

    /** Takes the picked channel's position. */
    public interface OnRadioSelectListener {
        void onChannelSelected(int position);
    }

    public AlertDialog dialog;

    public DialogRadioChannel(Context context, List<String> titles, int current, OnRadioSelectListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择频道")
                .setSingleChoiceItems(titles.toArray(new String[0]), current, (d, which) -> {
                    d.dismiss();
                    listener.onChannelSelected(which);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
