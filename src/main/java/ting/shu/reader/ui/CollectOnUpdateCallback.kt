/*
 * Posts a CollectEvent carrying false once a LitePal update or delete finishes, however many rows
 * it changed.
 */
package ting.shu.reader.ui

import org.greenrobot.eventbus.EventBus
import org.litepal.crud.callback.UpdateOrDeleteCallback
import ting.shu.reader.data.event.CollectEvent

internal object CollectOnUpdateCallback : UpdateOrDeleteCallback {
    override fun onFinish(rowsAffected: Int) {
        EventBus.getDefault().post(CollectEvent(false))
    }
}
