/*
 * Posts a CollectEvent(true) on the default EventBus after a LitePal save finishes, whether or not
 * it succeeded.
 */
package ting.shu.reader;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.event.CollectEvent;

public class CollectSaveCallback implements SaveCallback {
    @Override
    public void onFinish(boolean success) {
        EventBus.getDefault().post(new CollectEvent(true));
    }
}
