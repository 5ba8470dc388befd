/*
 * Turns a finished LitePal save into a CollectEvent posted on the default EventBus.
 */
package ting.shu.reader;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.event.CollectEvent;

/**
 * The callback argument is dropped; the collect event goes out only for a successful save.
 */
public class CollectSuccessCallback  implements SaveCallback {
    public CollectSuccessCallback(Object callback) {
    }

    @Override
    public void onFinish(boolean success) {
        // A failed save posts nothing, so subscribers hear only of successful collects.
        if (success) EventBus.getDefault().post(new CollectEvent(true));
    }
}
