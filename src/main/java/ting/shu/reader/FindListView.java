package ting.shu.reader;

import java.util.List;

import ting.shu.reader.data.bean.BookParcel;

/**
 * The category list as its presenter (WebSourceLoader) sees it.
 */
public interface FindListView extends ContextProvider {
    /** Books parsed from a stored page (no page number). */
    void onDataLoaded(boolean isNetData, List<BookParcel> books, String html);

    /** Books of a page loaded from the site; page 0 is the first. */
    void onPageLoaded(boolean isNetData, List<BookParcel> books, String html, int page);
}
