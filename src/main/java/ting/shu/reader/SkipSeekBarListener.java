/*
 * Seek bar listener that shows the chosen end-skip time in seconds on a label and stores it, in
 * milliseconds, in the shared playback data on every change.
 */
package ting.shu.reader;

import android.widget.SeekBar;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class SkipSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView skipTimeView;


    public SkipSeekBarListener(TextView skipTimeView) {
        this.skipTimeView = skipTimeView;
    }

    @Override
    public void onProgressChanged(@NotNull SeekBar seekBar, int progress, boolean fromUser) {
        Checks.checkNotNullParameter(seekBar, "seekBar");
        skipTimeView.setText("跳过片尾 " + progress + " 秒");
        // Seconds become milliseconds with a long multiply, so 30 becomes 30000 without int
        // overflow; it runs for programmatic changes too, since fromUser is not checked.
        App.playBookData.setSkipEnd(1000L * seekBar.getProgress());

    }

    @Override
    public void onStartTrackingTouch(@NotNull SeekBar seekBar) {
        // Only the parameter null check runs; starting and stopping a drag store nothing.
        Checks.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(@NotNull SeekBar seekBar) {
        Checks.checkNotNullParameter(seekBar, "seekBar");

    }
}
