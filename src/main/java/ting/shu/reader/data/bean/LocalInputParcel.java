/*
 * Serializable bean of five strings and an integer version. Each field has a non-null default, so
 * a new instance reads as version 0 with empty text in every string field. It only stores values
 * through its accessors.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;

public class LocalInputParcel implements Serializable {
    public int version = 0;//本地的版本
    public String index = "";
    public String season = "";// 本地输入的
    public String category = "";// 本地输入的
    public String live = "";
    public String download = "";

    public LocalInputParcel(){}

    public String getCategory() {
        return this.category;
    }

    public String getDownload() {
        return this.download;
    }

    public String getIndex() {
        return this.index;
    }

    public String getLive() {
        return this.live;
    }

    public String getSeason() {
        return this.season;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Stores the value with no range check, so negative numbers are accepted too.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
