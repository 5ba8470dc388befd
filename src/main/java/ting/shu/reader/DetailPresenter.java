/*
 * Contract the detail screen calls into to load a source's detail page, save the shown book with
 * its fields, and clear cached data.
 */
package ting.shu.reader;

import ting.shu.reader.data.sql.WebSourceData;

/**
 * The presenter of the book detail screen.
 */
public interface DetailPresenter extends Presenter {
    /** Loads the detail page url of source; a null source fails at once. */
    void onSourceLoaded(WebSourceData source, String title, String url);

    void collectBook(String code, String title, String url, String cover, String intro, String author);

    void clearCache();
}
