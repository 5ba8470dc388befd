/*
 * Holds one detail record as a serializable bean made of three text fields and three lists, each
 * reachable directly or through getters and setters. Every field starts non-null, as an empty
 * string or an empty ArrayList, so a freshly built instance can be read or iterated without null
 * checks.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookDetailParcel implements Serializable {
    public String title = "";
    public String coverUrl = "";
    public String desc = "";
    public List<String> tvsList = new ArrayList<>();
    public List<EpisodeParcel> episodeList = new ArrayList<>();
    public List<GenreParcel> downloadList = new ArrayList<>();

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean; the
     * other list getters behave the same way.
     */
    public List<GenreParcel> getDownloadList() {
        return this.downloadList;
    }

    public List<EpisodeParcel> getEpisodeList() {
        return this.episodeList;
    }

    public String getTitle() {
        return this.title;
    }

    public List<String> getTvsList() {
        return this.tvsList;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores the given reference as is, so passing null replaces the non-null default.
     */
    public void setDownloadList(List<GenreParcel> downloadList) {
        this.downloadList = downloadList;
    }

    public void setEpisodeList(List<EpisodeParcel> episodeList) {
        this.episodeList = episodeList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvsList(List<String> tvsList) {
        this.tvsList = tvsList;
    }
}
