/*
 * The three display states a detail screen must offer: loading, empty, and a filled book detail.
 */
package ting.shu.reader;

import ting.shu.reader.data.bean.BookDetailParcel;

/**
 * The view of a book or radio detail screen.
 */
public interface DetailView extends ContextProvider {
    void showLoading();

    /** Nothing to show: the load or the parse failed. */
    void showEmpty();

    void showBookDetail(BookDetailParcel detail);
}
