/*
 * LitePal count callback that upserts a book by its URL: a positive count updates the stored
 * current episode, otherwise the whole record is saved.
 */
package ting.shu.reader;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.callback.CountCallback;

import ting.shu.reader.data.sql.PlayBookData;

public final class PlayBookCountCallback implements CountCallback {

        public final PlayBookData playBook;

        public PlayBookCountCallback(final PlayBookData playBook) {
                this.playBook=playBook;
        }

        @Override
        public void onFinish(int result) {

                // Result is the number of rows found by the count query this callback is attached
                // to.
                if (result>0) {
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("currentEpisodeName", playBook.getCurrentEpisodeName());
                        contentValues.put("currentEpisodeUrl", playBook.getCurrentEpisodeUrl());
                        // Only the two episode columns change, and every row whose bookUrl matches
                        // gets them.
                        LitePal.updateAllAsync(PlayBookData.class, contentValues,
                                        "bookUrl = ?", playBook.getBookUrl()).listen(null);
                }else {

                        // Passing null to listen means the save completion is not observed.
                        playBook.saveAsync().listen(null);
                }
        }

}
