package ting.shu.reader;

import java.util.List;

import ting.shu.reader.data.bean.BookParcel;

/**
 * A list of search results from one web source (SearchFragment), fed by WebSearchPresenter.
 */
public interface SearchView extends ContextProvider {
    /** page counts from 0; message is the page the results were parsed from. */
    void onSearchResult(boolean hasMore, List<BookParcel> result, String message, int page);
}
