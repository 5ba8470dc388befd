/*
 * Handles the lookup of a stored book. If one exists, its skip settings are copied to the new book
 * data and the app-wide book, and the row is updated by book URL. Otherwise the book is saved as
 * new. The callback is notified either way.
 */
package ting.shu.reader;

import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.SaveCallback;

import ting.shu.reader.data.sql.PlayBookData;

public final class PlayBookFindCallback implements FindCallback<PlayBookData> {

    public final PlayBookData bookData;
    public final SaveCallback saveCallback;

    @Override
    public void onFinish(PlayBookData savedBook) {
        if (savedBook != null) {
            bookData.setSkipBeginning(savedBook.getSkipBeginning());
            bookData.setSkipEnd(savedBook.getSkipEnd());
            App.playBookData.setSkipBeginning(savedBook.getSkipBeginning());
            App.playBookData.setSkipEnd(savedBook.getSkipEnd());

            // Runs synchronously, then success is reported as true.
            bookData.updateAll("bookUrl = ?", bookData.getBookUrl());

            saveCallback.onFinish(true);

        } else {
            // The save callback receives the result of the asynchronous save.
            bookData.saveAsync().listen(saveCallback);
        }
    }

    public PlayBookFindCallback(PlayBookData bookData, SaveCallback saveCallback) {
        this.bookData = bookData;
        this.saveCallback = saveCallback;
    }
}
