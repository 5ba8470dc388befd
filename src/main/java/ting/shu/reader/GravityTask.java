package ting.shu.reader;

import android.view.Gravity;

/**
 * getLineCount() is 0 before the text view has a layout, which would pick left alignment.
 */
public class GravityTask implements Runnable {
    public final ConfirmDialog holder;

    public GravityTask(ConfirmDialog holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // without an explicit gravity, single-line text is centered and longer text is left aligned
        holder.messageView.setGravity(holder.titleSize != -1 ?
                holder.titleSize :
                (holder.messageView.getLineCount() == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

}
