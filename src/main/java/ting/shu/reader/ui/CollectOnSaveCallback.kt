/*
 * Posts a CollectEvent carrying true once a LitePal save finishes, whether the save succeeded or
 * failed.
 */
package ting.shu.reader.ui

import org.greenrobot.eventbus.EventBus
import org.litepal.crud.callback.SaveCallback
import ting.shu.reader.data.event.CollectEvent

internal object CollectOnSaveCallback : SaveCallback {
    override fun onFinish(success: Boolean) {
        EventBus.getDefault().post(CollectEvent(true))
    }
}
