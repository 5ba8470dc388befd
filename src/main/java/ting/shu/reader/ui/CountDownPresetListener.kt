package ting.shu.reader.ui

import android.view.View
import android.widget.Button
import ting.shu.reader.R

internal class CountDownPresetListener(
        private val action: Int,
        private val owner: CountDownViewCreator
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0 cancels the timer, 1 to 4 are the preset buttons
        if (action == 0) {
            // Only cancelling resets the button label; presets leave it unchanged.
            val button = owner.activity.findViewById<Button>(R.id.timer_button)
            button.text = "定时关闭"
            owner.activity.service.cancelCountDown()
            owner.activity.countDownDialog.dismiss()
        } else {
            owner.activity.service.cancelCountDown()
            // The preset number itself, 1 to 4, is the service's episode countdown.
            owner.activity.service.episodeCountDown = action
            owner.activity.countDownDialog.dismiss()
        }
    }
}
