/*
 * Receiver owned by the playback service that stops playback when the close action arrives. It
 * carries its own filter and a registered flag for whoever registers it.
 */
package ting.shu.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** The notification's close button: stops playback and the service. */
class CloseReceiver(private val service: TingShuService) : BroadcastReceiver() {
    /**
     * Starts false; nothing in this class changes it.
     */
    var registered = false
    val context: Context = service
    val filter = IntentFilter(ACTION)

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, so the check does not rely on the filter alone.
        if (intent.action == ACTION) service.stopPlayback()
    }

    companion object {
        const val ACTION = "ting.shu.reader.action.CLOSE"
    }
}
