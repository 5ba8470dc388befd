/*
 * Serializable bean for one entry, made of a name, a code and a link, three boolean flags and an
 * integer appVer. BookDetailParcel keeps a list of these in downloadList. It has no Parcel
 * support, so it moves only through Java serialization.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;

public class GenreParcel implements Serializable {
    public String name = "";//分类
    public String code = "";
    public String link = "";
    public boolean isAppLine = false;//生成于应用
    public boolean isCustom = false;//是否自定义的
    /**
     * Defaults to true, unlike the other two flags, so a bean built with the no-argument
     * constructor reports isSupportSearch() as true.
     */
    public boolean supportSearch = true;//是否可以搜索
    public int appVer;

    public GenreParcel(){}

    /**
     * Sets every field except isAppLine, which keeps its false default. The link argument comes
     * before code in the parameter list, so check the argument order at call sites.
     */
    public GenreParcel(String name, String link, String code, int appVer, boolean isCustom, boolean supportSearch) {
        this.link = link;
        this.name = name;
        this.code = code;
        this.appVer = appVer;
        this.isCustom = isCustom;
        this.supportSearch = supportSearch;
    }

    public int getAppVer() {
        return this.appVer;
    }

    public String getCode() {
        return this.code;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public boolean isAppLine() {
        return this.isAppLine;
    }

    public boolean isCustom() {
        return this.isCustom;
    }

    public boolean isSupportSearch() {
        return this.supportSearch;
    }

    public void setAppLine(boolean isAppLine) {
        this.isAppLine = isAppLine;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportSearch(boolean supportSearch) {
        this.supportSearch = supportSearch;
    }
}
