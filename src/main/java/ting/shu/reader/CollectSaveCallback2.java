package ting.shu.reader;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.event.CollectEvent;

/**
 * The callback argument is dropped, and the save result is never checked.
 */
public class CollectSaveCallback2  implements SaveCallback {
    public CollectSaveCallback2(Object callback) {
    }

    @Override
    public void onFinish(boolean b) {
        // Posts the event whether or not the save succeeded.
        EventBus.getDefault().post(new CollectEvent(true));
    }
}
