/*
 * Switches the player screen's state layout to its content child, then asks the activity to
 * refresh the player.
 */
package ting.shu.reader.ui

import ting.shu.reader.R
import ting.shu.reader.widget.SimpleStateLayout

internal class ShowContentAction(private val activity: PlayerActivity) : () -> Unit {
    override operator fun invoke() {
        activity.findViewById<SimpleStateLayout>(R.id.state_layout).displayedChildId = R.id.Content
        activity.refreshPlayer()
    }
}
