/*
 * Starts a timed sleep countdown from the dialog's hour and minute pickers when OK is tapped. It
 * first cancels any running countdown and sets the service's episode countdown to -1. It then
 * records the end time and schedules the service's timer runnable, and finally closes the dialog.
 */
package ting.shu.reader.ui

import android.os.SystemClock
import android.view.View
import android.widget.NumberPicker
import ting.shu.reader.R
import ting.shu.reader.TingShuService

internal class CountDownOkListener(
        private val contentView: View,
        private val owner: CountDownViewCreator
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.activity.service.cancelCountDown()
        val hour: Int = contentView.findViewById<NumberPicker>(R.id.np_hour).value
        val minute: Int = contentView.findViewById<NumberPicker>(R.id.np_minute).value
        // the minute picker counts in five-minute steps
        val total = hour * 3600 + minute * 5 * 60
        // For example, 1 hour and minute index 4 give 3600 + 1200 = 4800 seconds, a 4,800,000 ms
        // delay. A zero selection posts the runnable with no delay.
        owner.activity.service.run<TingShuService, Unit> {
            episodeCountDown = -1
            timerEndTime = SystemClock.elapsedRealtime() + total * 1000L
            timerHandler.postDelayed(timerRunnable, total * 1000L)
        }
        owner.activity.countDownDialog.dismiss()
    }
}
