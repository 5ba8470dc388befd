/*
 * Moves a speed seek bar down one step for direction 0 or up one step for direction 1, then runs a
 * callback. Any other direction does nothing.
 */
package ting.shu.reader.ui

import android.view.View
import android.widget.SeekBar

internal class SpeedStepClickListener(
        private val direction: Int,
        private val seekBar: SeekBar,
        private val onChanged: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (direction) {
            0 -> {
                // SeekBar keeps progress within its range, so a step past either end leaves the
                // value unchanged, yet onChanged still runs.
                seekBar.progress = seekBar.progress - 1
                onChanged()
            }
            1 -> {
                seekBar.progress = seekBar.progress + 1
                onChanged()
            }
        }
    }
}
