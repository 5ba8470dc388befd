/*
 * Builds the countdown dialog's view for the player activity. It wires the cancel button to preset
 * action 0, the four pause buttons to actions 1 to 4, and the OK button to a listener that reads
 * the two pickers from this same layout. Because each listener gets this creator as its owner, all
 * of them reach the activity's service and dialog through it.
 */
package ting.shu.reader.ui

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import ting.shu.reader.R

internal class CountDownViewCreator(
        val activity: PlayerActivity
) : () -> View {
    override operator fun invoke(): View {
        // The layout is inflated with no parent, so it is a standalone view for the dialog to
        // host.
        val countDownLayout = activity.layoutInflater.inflate(R.layout.countdown_menu, null)
        countDownLayout.findViewById<TextView>(R.id.button_countdown_cancel)
                .setOnClickListener(CountDownPresetListener(action = 0, owner = this))
        countDownLayout.findViewById<TextView>(R.id.button_countdown_ok)
                .setOnClickListener(CountDownOkListener(contentView = countDownLayout, owner = this))
        countDownLayout.findViewById<TextView>(R.id.button_pause_by1)
                .setOnClickListener(CountDownPresetListener(action = 1, owner = this))
        countDownLayout.findViewById<TextView>(R.id.button_pause_by2)
                .setOnClickListener(CountDownPresetListener(action = 2, owner = this))
        countDownLayout.findViewById<TextView>(R.id.button_pause_by3)
                .setOnClickListener(CountDownPresetListener(action = 3, owner = this))
        countDownLayout.findViewById<TextView>(R.id.button_pause_by4)
                .setOnClickListener(CountDownPresetListener(action = 4, owner = this))
        countDownLayout.findViewById<NumberPicker>(R.id.np_hour).minValue = 0
        countDownLayout.findViewById<NumberPicker>(R.id.np_hour).maxValue = 23

        // The number of labels must equal maxValue - minValue + 1, which is 24 here, or
        // NumberPicker rejects the array.
        countDownLayout.findViewById<NumberPicker>(R.id.np_hour).displayedValues =
                (0..23).map { "$it 小时" }.toTypedArray()

        // This gives 0, 5, ..., 55, which is 12 entries and matches the index range 0 to 11 set
        // below.
        val minutes = (0..59).filter { it % 5 == 0 }
        val minuteValues = minutes.map { "$it 分钟" }.toTypedArray()
        countDownLayout.findViewById<NumberPicker>(R.id.np_minute).minValue = 0
        countDownLayout.findViewById<NumberPicker>(R.id.np_minute).maxValue = 11
        countDownLayout.findViewById<NumberPicker>(R.id.np_minute).displayedValues = minuteValues
        // Index 4 is shown as "20 分钟", and the OK listener turns it into 4 * 5 = 20 minutes.
        countDownLayout.findViewById<NumberPicker>(R.id.np_minute).value = 4
        return countDownLayout
    }
}
