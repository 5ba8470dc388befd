package ting.shu.reader;

import ting.shu.reader.ui.RadioFragment;
import ting.shu.reader.widget.dialog.DialogRadioChannel;

/**
 * Implements the dialog's channel selection listener and keeps the fragment's click listener.
 */
public class RadioChannelCallback implements DialogRadioChannel.OnRadioSelectListener {

    public final RadioFragment.Host radioFragment;

    public RadioChannelCallback(RadioFragment.Host radioFragment) {
        this.radioFragment = radioFragment;
    }

    @Override
    public void onChannelSelected(int position) {
        radioFragment.onChannelSelected(position);
    }
}
