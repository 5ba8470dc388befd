package ting.shu.reader;

import ting.shu.reader.data.sql.WebSourceRadioData;

public interface RadioSourceCallback extends Presenter {
    /**
     * Called with the chosen radio source plus its folder and file.
     */
    void onRadioSourceSelected(WebSourceRadioData data, String folder, String file);

    void onSourceInfo(String path, String code, String version, String app, String mode, String desc);

    void clearCache();
}
