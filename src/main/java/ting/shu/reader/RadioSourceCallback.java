package ting.shu.reader;

import ting.shu.reader.data.sql.WebSourceRadioData;

public interface RadioSourceCallback extends Presenter {
    /**
     * Called with the radio source and the chosen station's title and page url.
     */
    void onRadioSourceSelected(WebSourceRadioData source, String title, String url);

    void onSourceInfo(String code, String title, String url, String coverUrl, String intro, String author);

    void clearCache();
}
