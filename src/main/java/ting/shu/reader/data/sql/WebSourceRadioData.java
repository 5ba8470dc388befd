/*
 * Holds the scraping configuration for one web audio source. That covers request settings,
 * category titles and page codes kept as JSON string arrays, and the extraction rules and URL
 * prefixes for radio lists, radio details, seasons and episodes. Extending LitePalSupport lets an
 * instance be stored and loaded through LitePal. The Parcelable implementation writes and reads
 * every field in one fixed order so the object can travel between Android components. The two
 * category lists stay as raw JSON strings and are parsed into List<String> only when a list getter
 * is called.
 */
package ting.shu.reader.data.sql;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Each field is public and also has a getter and setter, so callers may read or write it either
 * way. LitePal maps the instance fields to table columns, so renaming or retyping a field changes
 * the stored schema.
 */
public class WebSourceRadioData extends LitePalSupport implements Serializable, Parcelable, Cloneable {
    public int version; // 版本号
    public String baseUrl = ""; // 基准链接URL
    public String userAgent = ""; // 浏览器头信息
    public int appVer; // APP版本号
    public String reqType = ""; // 请求类型
    public String reqCharset = ""; // 请求字符集
    public String htmlCharset = ""; // HTML字符集

    /**
     * Defaults to the JSON text "[]" rather than an empty string, so a fresh object's list getter
     * parses it into an empty list instead of taking the empty-string branch.
     */
    public String categoryTitlesJson = "[]"; // 分类标题列表(JSON格式)
    public String categoryPageJson = "[]"; // 分类页面编码列表(JSON格式)

    public String ruleRadioList = ""; // 电台列表

    public String ruleRadioLink = ""; // 电台链接规则
    public String radioLinkPrefix = ""; // 电台详情页 链接前缀
    public String ruleRadioTitle = ""; // 电台标题规则

    public String ruleRadioDesc = ""; // 电台简介规则
    public String ruleRadioStatus = ""; // 电台状态规则
    public String ruleRadioCover = ""; // 电台封面规则
    public String radioCoverPrefix = ""; // 电台封面 地址前缀

    public String ruleSeasonTitle = "";
    public String ruleSeasonCover = "";
    public String ruleSeasonCoverPrefix = "";
    public String ruleSeasonDesc = "";

    public String ruleEpisodeLink = ""; // 剧集播放链接规则
    public String ruleEpisodeLinkPrefix = ""; // 剧集详情 链接前缀

    public String ruleEpisodeName = ""; // 剧集名称规则

    /**
     * Keeps every field at its declared default: empty strings for the rule and request fields,
     * "[]" for both category JSON fields, and 0 for the two ints.
     */
    public WebSourceRadioData() {
    }

    /**
     * Returns 0 because the parcel carries only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppVer() {
        return appVer;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCategoryPageJson() {
        return categoryPageJson;
    }

    /**
     * Parses categoryPageJson with fastjson on every call, so each call returns a new list and
     * changes to it never reach the stored string. For example, the JSON text ["a","b"] gives a
     * two-element list. A null or empty string skips parsing and returns an empty ArrayList. Text
     * that is not valid JSON makes fastjson throw instead.
     */
    public List<String> getCategoryPageList() {
        if (!TextUtils.isEmpty(categoryPageJson)) {
            // The anonymous TypeReference subclass keeps the generic type List<String> at runtime,
            // so fastjson builds a list of strings rather than untyped objects.
            return JSON.parseObject(categoryPageJson, new TypeReference<List<String>>() {
            });
        }
        return new ArrayList<>();
    }

    public String getCategoryTitlesJson() {
        return categoryTitlesJson;
    }

    /**
     * Works like getCategoryPageList but reads categoryTitlesJson: it parses on every call,
     * returns an empty ArrayList for null or empty text, and lets fastjson throw on malformed
     * JSON.
     */
    public List<String> getCategoryTitlesList() {
        if (!TextUtils.isEmpty(categoryTitlesJson)) {
            return JSON.parseObject(categoryTitlesJson, new TypeReference<List<String>>() {
            });
        }
        return new ArrayList<>();
    }

    public String getHtmlCharset() {
        return htmlCharset;
    }

    public String getRadioCoverPrefix() {
        return radioCoverPrefix;
    }

    public String getRadioLinkPrefix() {
        return radioLinkPrefix;
    }

    public String getReqCharset() {
        return reqCharset;
    }

    public String getReqType() {
        return reqType;
    }

    public String getRuleEpisodeLink() {
        return ruleEpisodeLink;
    }

    public String getRuleEpisodeLinkPrefix() {
        return ruleEpisodeLinkPrefix;
    }

    public String getRuleEpisodeName() {
        return ruleEpisodeName;
    }

    public String getRuleRadioCover() {
        return ruleRadioCover;
    }

    public String getRuleRadioDesc() {
        return ruleRadioDesc;
    }

    public String getRuleRadioLink() {
        return ruleRadioLink;
    }

    public String getRuleRadioList() {
        return ruleRadioList;
    }

    public String getRuleRadioStatus() {
        return ruleRadioStatus;
    }

    public String getRuleRadioTitle() {
        return ruleRadioTitle;
    }

    public String getRuleSeasonCover() {
        return ruleSeasonCover;
    }

    public String getRuleSeasonCoverPrefix() {
        return ruleSeasonCoverPrefix;
    }

    public String getRuleSeasonDesc() {
        return ruleSeasonDesc;
    }

    public String getRuleSeasonTitle() {
        return ruleSeasonTitle;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getVersion() {
        return version;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Stores the text as given without validating it, so malformed JSON is only detected later,
     * when getCategoryPageList parses it.
     */
    public void setCategoryPageJson(String categoryPageJson) {
        this.categoryPageJson = categoryPageJson;
    }

    /**
     * Stores the text unchecked, so parse errors surface only when getCategoryTitlesList is
     * called.
     */
    public void setCategoryTitlesJson(String categoryTitlesJson) {
        this.categoryTitlesJson = categoryTitlesJson;
    }

    public void setHtmlCharset(String htmlCharset) {
        this.htmlCharset = htmlCharset;
    }

    public void setRadioCoverPrefix(String radioCoverPrefix) {
        this.radioCoverPrefix = radioCoverPrefix;
    }

    public void setRadioLinkPrefix(String radioLinkPrefix) {
        this.radioLinkPrefix = radioLinkPrefix;
    }

    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setRuleEpisodeLink(String ruleEpisodeLink) {
        this.ruleEpisodeLink = ruleEpisodeLink;
    }

    public void setRuleEpisodeLinkPrefix(String ruleEpisodeLinkPrefix) {
        this.ruleEpisodeLinkPrefix = ruleEpisodeLinkPrefix;
    }

    public void setRuleEpisodeName(String ruleEpisodeName) {
        this.ruleEpisodeName = ruleEpisodeName;
    }

    public void setRuleRadioCover(String ruleRadioCover) {
        this.ruleRadioCover = ruleRadioCover;
    }

    public void setRuleRadioDesc(String ruleRadioDesc) {
        this.ruleRadioDesc = ruleRadioDesc;
    }

    public void setRuleRadioLink(String ruleRadioLink) {
        this.ruleRadioLink = ruleRadioLink;
    }

    public void setRuleRadioList(String ruleRadioList) {
        this.ruleRadioList = ruleRadioList;
    }

    public void setRuleRadioStatus(String ruleRadioStatus) {
        this.ruleRadioStatus = ruleRadioStatus;
    }

    public void setRuleRadioTitle(String ruleRadioTitle) {
        this.ruleRadioTitle = ruleRadioTitle;
    }

    public void setRuleSeasonCover(String ruleSeasonCover) {
        this.ruleSeasonCover = ruleSeasonCover;
    }

    public void setRuleSeasonCoverPrefix(String ruleSeasonCoverPrefix) {
        this.ruleSeasonCoverPrefix = ruleSeasonCoverPrefix;
    }

    public void setRuleSeasonDesc(String ruleSeasonDesc) {
        this.ruleSeasonDesc = ruleSeasonDesc;
    }

    public void setRuleSeasonTitle(String ruleSeasonTitle) {
        this.ruleSeasonTitle = ruleSeasonTitle;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field by field,
     * because a Parcel holds only the values in sequence, not their names. If version and appVer
     * traded places with a string, every later read would be shifted. A new field must go in at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints, version and appVer, sit at positions 1 and 4 of the sequence, with strings
        // around them.
        dest.writeInt(version);
        dest.writeString(baseUrl);
        dest.writeString(userAgent);
        dest.writeInt(appVer);
        dest.writeString(reqType);
        dest.writeString(reqCharset);
        dest.writeString(htmlCharset);
        dest.writeString(categoryTitlesJson);
        dest.writeString(categoryPageJson);
        dest.writeString(ruleRadioList);
        dest.writeString(ruleRadioLink);
        dest.writeString(radioLinkPrefix);
        dest.writeString(ruleRadioTitle);
        dest.writeString(ruleRadioDesc);
        dest.writeString(ruleRadioStatus);
        dest.writeString(ruleRadioCover);
        dest.writeString(radioCoverPrefix);
        dest.writeString(ruleSeasonTitle);
        dest.writeString(ruleSeasonCover);
        dest.writeString(ruleSeasonCoverPrefix);
        dest.writeString(ruleSeasonDesc);
        dest.writeString(ruleEpisodeLink);
        dest.writeString(ruleEpisodeLinkPrefix);
        dest.writeString(ruleEpisodeName);
    }

    /**
     * Android looks up this static field by name to rebuild parcelled instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<WebSourceRadioData> CREATOR = new Creator<WebSourceRadioData>() {
        @Override
        public WebSourceRadioData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the values back in the order
            // writeToParcel wrote them.
            return new WebSourceRadioData(source);
        }

        @Override
        public WebSourceRadioData[] newArray(int size) {
            // Only allocates the array; its slots stay null until the framework fills them.
            return new WebSourceRadioData[size];
        }
    };

    /**
     * Reads the values in the same sequence writeToParcel uses. Each assignment replaces the
     * declared default, so a string that was null when written comes back as null rather than "".
     * Both list getters treat a null JSON string as an empty list.
     */
    public WebSourceRadioData(Parcel in) {
        this.version = in.readInt();
        this.baseUrl = in.readString();
        this.userAgent = in.readString();
        this.appVer = in.readInt();
        this.reqType = in.readString();
        this.reqCharset = in.readString();
        this.htmlCharset = in.readString();
        // Category JSON is copied as raw text and not re-parsed, so malformed content survives the
        // round trip unchanged.
        this.categoryTitlesJson = in.readString();
        this.categoryPageJson = in.readString();
        this.ruleRadioList = in.readString();
        this.ruleRadioLink = in.readString();
        this.radioLinkPrefix = in.readString();
        this.ruleRadioTitle = in.readString();
        this.ruleRadioDesc = in.readString();
        this.ruleRadioStatus = in.readString();
        this.ruleRadioCover = in.readString();
        this.radioCoverPrefix = in.readString();
        this.ruleSeasonTitle = in.readString();
        this.ruleSeasonCover = in.readString();
        this.ruleSeasonCoverPrefix = in.readString();
        this.ruleSeasonDesc = in.readString();
        this.ruleEpisodeLink = in.readString();
        this.ruleEpisodeLinkPrefix = in.readString();
        this.ruleEpisodeName = in.readString();
    }
}
