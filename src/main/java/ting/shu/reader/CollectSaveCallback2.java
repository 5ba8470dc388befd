package ting.shu.reader;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.event.CollectEvent;

/**
 * The callback argument is dropped; the collect event goes out only for a successful save.
 */
public class CollectSaveCallback2  implements SaveCallback {
    public CollectSaveCallback2(Object callback) {
    }

    @Override
    public void onFinish(boolean b) {
        if (b) EventBus.getDefault().post(new CollectEvent(true));
    }
}
