package ting.shu.reader.data.bean;

import java.io.Serializable;

/**
 * One book of a list (category, search): what a list row shows and the link to its detail page.
 */
public class BookParcel implements Serializable {
    public String title = "";
    public String author = "";
    public String coverUrl = "";
    public String link = "";
    public String desc = "";
    public String status = "";
    /** Code of the web source the book comes from. */
    public String code = "";
    /** Whether this row of a search list is an ad slot. */
    public boolean adPos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isADPos() {
        return adPos;
    }
}
