/*
 * Event that carries one flag, toCollect, which is set at construction and can be read or replaced
 * through the public field or the accessors.
 */
package ting.shu.reader.data.event;

public class CollectEvent extends BaseEvent {

    public boolean toCollect;

    public CollectEvent(boolean toCollect) {
        this.toCollect = toCollect;
    }

    public boolean isToCollect() {
        return toCollect;
    }

    public void setToCollect(boolean toCollect) {
        this.toCollect = toCollect;
    }
}
