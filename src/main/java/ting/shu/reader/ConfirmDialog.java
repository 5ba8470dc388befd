/*
 * Builds a confirmation dialog whose texts, sizes and click callback are set through public fields
 * and applied to the views only when show() runs, so they must be assigned before that call. The
 * constructor inflates the layout, looks up the title, message and button views, and sends any
 * cancellation of the dialog to the callback. show() copies the fields onto the views, attaches
 * this object as the click listener for both buttons, then sets the content view and displays it.
 * onClick routes the cancel button to onCancel2 and the confirm button to onConfirm; neither path
 * dismisses the dialog, so the callback must do that.
 */
package ting.shu.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog implements View.OnClickListener {
    public Dialog dialog;

    public String title = "";
    public String message = "";
    public int maxLines = 999;
    public String cancelText = "取消";
    public String confirmText = "确定";
    public boolean cancelable;
    public boolean canceledOnTouchOutside = true;
    public Callback2 callback;
    public View contentView;
    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;
    public LinearLayout buttonLayout;
    public LayoutInflater inflater;
    public String inputText = "";
    /**
     * A value of -1 or any other non-positive size leaves the layout's own text size; show()
     * applies only positive values.
     */
    public int titleSize = -1, messageSize = -1, buttonSize = -1;


    public ConfirmDialog(Context context, String title, final String message) {
        this.title = title;
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.style_dialog_confirm);
        // Cancelling the dialog itself, for example with the back key or by touching outside when
        // allowed, reaches the same onCancel2 as the cancel button; the outer dialog field is
        // passed because the listener's parameter hides it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel2(ConfirmDialog.this.dialog);
                }
            }
        });
        this.message = message;
        contentView = inflater.inflate(R.layout.dialog_confirm, null);
        titleView = contentView.findViewById(R.id.tv_dialog_confirm_title);
        messageView = contentView.findViewById(R.id.tv_dialog_confirm_text);
        cancelView = contentView.findViewById(R.id.tv_dialog_confirm_cancel);
        confirmView = contentView.findViewById(R.id.tv_dialog_confirm_commit);
        buttonLayout = contentView.findViewById(R.id.ll_dialog_confirm_button_layout);


    }


    public ConfirmDialog show() {
        // Calling show() while the dialog is visible does nothing, so field changes made meanwhile
        // take effect only after it is hidden and shown again.
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            titleView.setText(title);
            messageView.setMaxLines(maxLines);
            messageView.getViewTreeObserver().addOnPreDrawListener(new CollapseOnPreDrawListener(this));
            messageView.setText(message);
            if (titleSize > 0) titleView.setTextSize(titleSize);
            if (messageSize > 0) messageView.setTextSize(messageSize);

            cancelView.setText(cancelText);
            if (buttonSize > 0) cancelView.setTextSize(buttonSize);
            cancelView.setOnClickListener(this);
            confirmView.setText(confirmText);
            if (buttonSize > 0) confirmView.setTextSize(buttonSize);
            confirmView.setOnClickListener(this);
            // View.post queues the task on the UI thread, so it runs after the current pass rather
            // than before setContentView below.
            messageView.post(new GravityTask(this));

            dialog.setContentView(contentView);
            dialog.show();
        }
        return this;
    }

  

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_confirm_cancel:
                if (callback != null) {
                    callback.onCancel2(dialog);
                }
                break;
            case R.id.tv_dialog_confirm_commit:
                if (callback != null) {
                    // With no input text, the message is sent instead and stored in inputText, so
                    // later confirms also send it; for example inputText "" and message "删除?"
                    // gives onConfirm(dialog, "删除?").
                    if (TextUtils.isEmpty(inputText)) {
                        inputText = message;
                    }
                    callback.onConfirm(dialog, inputText);
                }
                break;
            default:
                break;
        }
    }


    public interface Callback2 {
        void onConfirm(Dialog dialog, String message);

        void onCancel2(Dialog dialog);
    }
}
