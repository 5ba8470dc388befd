/*
 * A click handler that zeroes both skip seek bars and the current book's skip-beginning and
 * skip-end values, then saves them.
 */
package ting.shu.reader;

import android.view.View;
import android.widget.SeekBar;

public final class SeekBarResetClickListener implements View.OnClickListener {

    public final SeekBar beginningSeekBar;
    public final SeekBar endSeekBar;

    public SeekBarResetClickListener(SeekBar beginningSeekBar, SeekBar endSeekBar) {
        this.beginningSeekBar = beginningSeekBar;
        this.endSeekBar = endSeekBar;
    }

    @Override
    public final void onClick(View view) {
        beginningSeekBar.setProgress(0);
        endSeekBar.setProgress(0);
        // The shared book record is changed in memory first, so the save below writes the zeros.
        App.playBookData.setSkipBeginning(0);
        App.playBookData.setSkipEnd(0);
        AppDataUtils.updatePlayBookSkip(App.playBookData);
    }

}
