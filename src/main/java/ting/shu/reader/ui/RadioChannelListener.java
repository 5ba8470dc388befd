/*
 * Forwards the channel position picked in DialogRadioChannel unchanged to the RadioFragment host's
 * onChannelSelected.
 */
package ting.shu.reader.ui;

import ting.shu.reader.widget.dialog.DialogRadioChannel;

 // 监听者模式，选择频道
public class RadioChannelListener implements DialogRadioChannel.OnRadioSelectListener {
    public final RadioFragment.Host host;
    public RadioChannelListener(RadioFragment.Host host)
    {
        this.host = host;
    }

    @Override
    public void onChannelSelected(int position) {
        host.onChannelSelected(position);
    }
 };
