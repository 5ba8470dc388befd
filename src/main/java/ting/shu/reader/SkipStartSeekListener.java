/*
 * Mirrors the skip-beginning bar onto its label and onto App.playBookData each time it moves.
 * Progress counts seconds and is stored in milliseconds, so progress 15 gives 15000.
 */
package ting.shu.reader;

import android.widget.SeekBar;
import android.widget.TextView;

/** The skip dialog's beginning bar: seconds shown on its label, kept in ms on the play book. */
public final class SkipStartSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView skipTimeView;

    public SkipStartSeekListener(TextView skipTimeView) {
        this.skipTimeView = skipTimeView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        skipTimeView.setText("跳过片头 " + progress + " 秒");
        // fromUser is not checked, so setting the bar's progress from code also rewrites the
        // stored skip time.
        App.playBookData.setSkipBeginning(1000L * progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
