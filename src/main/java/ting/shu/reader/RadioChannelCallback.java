/*
 * Forwards each channel position picked in DialogRadioChannel unchanged to the RadioFragment.Host
 * given at construction, without doing anything else.
 */
package ting.shu.reader;

import ting.shu.reader.ui.RadioFragment;
import ting.shu.reader.widget.dialog.DialogRadioChannel;

public class RadioChannelCallback implements DialogRadioChannel.OnRadioSelectListener {

    public final RadioFragment.Host host;

    public RadioChannelCallback(RadioFragment.Host host) {
        this.host = host;
    }

    @Override
    public void onChannelSelected(int position) {
        host.onChannelSelected(position);
    }
}
