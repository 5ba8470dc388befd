package ting.shu.reader.data.event;

/** Posted when a search keyword holds one of the config's block words. */
public class NotifyBlockEvent extends BaseEvent {
}
