/*
 * LitePal-persisted record that ties an episode URL to a book URL and a saved playback position
 * within that episode. Its only constructor takes all three values.
 */
package ting.shu.reader.data.sql;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class PlayEpisodeData extends LitePalSupport implements Serializable {

    public String bookUrl = "";

    public String episodeUrl = "";

    public long episodePosition = 0;

    /**
     * The field initializers run first and are then overwritten by the arguments, so a null
     * argument is stored as null.
     */
    public PlayEpisodeData(String bookUrl, String episodeUrl, long episodePosition) {
        this.bookUrl = bookUrl;
        this.episodeUrl = episodeUrl;
        this.episodePosition = episodePosition;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public long getEpisodePosition() {
        return episodePosition;
    }

    public String getEpisodeUrl() {
        return episodeUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public void setEpisodePosition(long episodePosition) {
        this.episodePosition = episodePosition;
    }

    public void setEpisodeUrl(String episodeUrl) {
        this.episodeUrl = episodeUrl;
    }
}
