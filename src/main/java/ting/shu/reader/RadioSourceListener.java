/*
 * Presenter callbacks to reset the radio source and judge a given source record's validity.
 */
package ting.shu.reader;

import ting.shu.reader.data.sql.WebSourceRadioData;

public interface RadioSourceListener extends Presenter {
    void onSourceReset();
    boolean isSourceValid(WebSourceRadioData sourceRadioData);
}
