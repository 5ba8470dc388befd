package ting.shu.reader.data.event;

/**
 * Asks the detail screen to redraw its episode list.
 */
public class UpdateAdapterEvent extends BaseEvent {
}
