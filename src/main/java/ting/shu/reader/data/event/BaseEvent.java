/*
 * Empty common supertype for event objects; it carries no state or behavior.
 */
package ting.shu.reader.data.event;

public class BaseEvent {

    public BaseEvent() {
    }

}
