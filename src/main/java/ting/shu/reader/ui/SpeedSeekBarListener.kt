/*
 * Turns seek bar progress into a playback speed. For each change it shows the speed in a label,
 * saves it as the "speed" preference and then runs a callback.
 */
package ting.shu.reader.ui

import android.widget.SeekBar
import android.widget.TextView
import ting.shu.reader.AppDataUtils

internal class SpeedSeekBarListener(
        private val speedLabel: TextView,
        private val onSpeedChanged: () -> Unit
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // progress 0 stands for 0.1x speed
        val realProgress = (progress + 1) / 10.0f
        // For example, progress 9 gives 1.0 and the label shows "播放速度: 1.0 倍".
        val speedText = "播放速度: " + realProgress + " 倍"
        speedLabel.text = speedText
        AppDataUtils.putPreference("speed", realProgress)
        onSpeedChanged()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
