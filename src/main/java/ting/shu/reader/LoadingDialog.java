/*
 * Non-cancelable dialog built in code: a centred progress spinner followed by a text line that
 * hides itself when empty.
 */
package ting.shu.reader;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and an optional message.
 */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not density-independent units.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        layout.addView(message);
        setContentView(layout);
        // Back presses and outside touches cannot close it; it stays until dismissed in code.
        setCancelable(false);
    }

    public void show(String text) {
        message.setText(text);
        // Null or empty text hides the message, so show("") shows only the spinner.
        message.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
        show();
    }
}
