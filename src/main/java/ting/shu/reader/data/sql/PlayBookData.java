/*
 * Persistent record of a book or radio entry and its playback state, stored through LitePal
 * because it extends LitePalSupport. It groups the source site, display metadata, the current
 * episode with its position, the skip values, a status string and two colors. Implementing
 * Serializable lets the whole object be written and passed as one Java-serialized value.
 */
package ting.shu.reader.data.sql;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class PlayBookData extends LitePalSupport implements Serializable {

    /**
     * String fields start as empty strings rather than null, so a new record holds non-null text
     * until a setter or direct assignment stores null.
     */
    public String siteCode = "";
    public String siteName = "";
    public String coverUrl = "";
    public String bookUrl = "";
    public String title = "";
    public String artist = "";
    public String intro = "";

    /**
     * Position and skip values are longs that default to zero, and no unit or range check is
     * applied, so negative values are stored as given.
     */
    public long currentEpisodePosition = 0;
    public String currentEpisodeUrl = "";
    public String currentEpisodeName = "";
    public long skipBeginning = 0;
    public long skipEnd = 0;
    public String status = "";
    /**
     * These colors default to zero, whereas NotifyColorEvent starts its color fields at -1.
     */
    public int bgColor = 0;
    public int txtColor = 0;

    /**
     * Unlike the other fields, timestamp has no initializer, so it starts at the Java default of
     * zero.
     */
    public long timestamp;

    /**
     * The boolean's getter is isRadio() and its setter is setRadio(), the JavaBean naming for
     * boolean properties.
     */
    public boolean isRadio = false;


    public String getArtist() {
        return artist;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCurrentEpisodeName() {
        return currentEpisodeName;
    }

    public long getCurrentEpisodePosition() {
        return currentEpisodePosition;
    }

    public String getCurrentEpisodeUrl() {
        return currentEpisodeUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public long getSkipBeginning() {
        return skipBeginning;
    }

    public long getSkipEnd() {
        return skipEnd;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentEpisodeName(String currentEpisodeName) {
        this.currentEpisodeName = currentEpisodeName;
    }

    public void setCurrentEpisodePosition(long currentEpisodePosition) {
        this.currentEpisodePosition = currentEpisodePosition;
    }

    public void setCurrentEpisodeUrl(String currentEpisodeUrl) {
        this.currentEpisodeUrl = currentEpisodeUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSkipBeginning(long skipBeginning) {
        this.skipBeginning = skipBeginning;
    }

    public void setSkipEnd(long skipEnd) {
        this.skipEnd = skipEnd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }
}
