/*
 * Opens a speed dialog on click, seeds its seek bar and label from the stored "speed" preference,
 * and hands the bar and both step buttons one shared callback that reapplies that stored speed to
 * the service's player and the speed button.
 */
package ting.shu.reader.ui

import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.exoplayer2.PlaybackParameters
import ting.shu.reader.AppDataUtils
import ting.shu.reader.R

class SpeedButtonClickListener(
    private val activity: PlayerActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Rereads the preference on each call, so whatever value the listeners stored is what
        // reaches ExoPlayer; the !! throws if the service is unset.
        val updateSpeedButton = {
            activity.myService!!.exoPlayer.setPlaybackParameters(PlaybackParameters(AppDataUtils.getPreferenceFloat("speed", 1)))
            activity.findViewById<android.widget.Button>(R.id.speed_button).text = "${AppDataUtils.getPreferenceFloat("speed", 1)} x"
            activity.findViewById<android.widget.Button>(R.id.speed_button).contentDescription = "播放速度 ${AppDataUtils.getPreferenceFloat("speed", 1)} 倍"
        }

        val speedDialog = AlertDialog.Builder(activity)
            .setView(R.layout.speed)
            .show()

        speedDialog.setCanceledOnTouchOutside(true)
        // Lookups come after show() because the dialog inflates its layout then; a missing id
        // throws here.
        val speedBar: SeekBar = speedDialog.findViewById(R.id.seek_bar_speed)!!
        val selectedSpeed: TextView = speedDialog.findViewById(R.id.selected_speed)!!
        val leftButton: ImageButton = speedDialog.findViewById(R.id.left_button_speed)!!
        val rightButton: ImageButton = speedDialog.findViewById(R.id.right_button_speed)!!
        // Maps speed to progress as speed*10-1, e.g. 1.0 gives 9.
        speedBar.progress = (AppDataUtils.getPreferenceFloat("speed", 1) * 10 - 1).toInt()
        selectedSpeed.text = "播放速度: ${AppDataUtils.getPreferenceFloat("speed", 1)} 倍"

        speedBar.setOnSeekBarChangeListener(SpeedSeekBarListener(selectedSpeed, updateSpeedButton))
        leftButton.setOnClickListener(SpeedStepClickListener(0, speedBar, updateSpeedButton))
        rightButton.setOnClickListener(SpeedStepClickListener(1, speedBar, updateSpeedButton))
    }


}
