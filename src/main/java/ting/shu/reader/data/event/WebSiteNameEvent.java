/*
 * Carries one web source's name to its EventBus subscribers.
 */
package ting.shu.reader.data.event;

/**
 * Posted when the Find tab shows a web source: its name.
 */
public class WebSiteNameEvent extends BaseEvent {
    public String name;

    public WebSiteNameEvent(String name) {
        this.name = name;
    }
}
