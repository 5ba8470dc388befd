/*
 * A LitePal row for one collected item. LitePal maps the private fields to columns and builds rows
 * it reads back through the public no-argument constructor. There are only getters, so values are
 * set through the other constructor or by LitePal.
 */
package ting.shu.reader.data.sql;

import org.litepal.crud.LitePalSupport;

/**
 * A collected book or radio station (code "radio"), keyed by its url.
 */
public class BookCollectData extends LitePalSupport {
    private String title = "";
    private String url = "";
    private String coverUrl = "";
    private String author = "";
    private String intro = "";
    private String siteName = "";
    private String code = "";
    private long timestamp;

    public BookCollectData() {
    }

    /**
     * The parameter order differs from the field order: intro and siteName come before author, so
     * callers must follow this signature and not the field list.
     */
    public BookCollectData(String code, String title, String url, String coverUrl, String intro,
                           String siteName, String author, long timestamp) {
        this.code = code;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.author = author;
        this.intro = intro;
        this.siteName = siteName;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
