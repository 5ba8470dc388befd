/*
 * Holds one book source record, per its own comments: request settings such as base URL, user
 * agent and charsets, plus plain strings that its field comments call rules for search results,
 * category lists, the book intro page and the chapter list. Extending LitePalSupport lets LitePal
 * store instances as database rows. Parcelable carries instances between Android components, and
 * writeToParcel and the Parcel constructor must handle the same 46 fields in the same order. Three
 * category fields hold string lists as JSON text, which their List getters parse with fastjson on
 * every call. All fields are public, so callers may use the field or its getter and setter.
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
 * 书源
 */
public class WebSourceData extends LitePalSupport implements Serializable, Parcelable, Cloneable {

    /**
     * 书源名称
     */
    public String name = "";

    /**
     * 书源代码
     */
    public String code = "";

    /**
     * Integer carried through the Parcel right after code; setVersion stores its versionCode
     * argument here, and nothing in this class reads or compares it.
     */
    public int version;

    /**
     * 书源序号
     */
    public int serialNumber = 1;

    /**
     * 是否自定义书源
     */
    public boolean isCustom = false;

    /**
     * HTTP 请求的 Base url
     */
    public String baseUrl = "";

    /**
     * UA
     */
    public String userAgent = "";

    /**
     * Integer with no initializer, so it is 0 until set; it is parceled between userAgent and
     * supportSearch, and that position must match in both Parcel methods.
     */
    public int appVer;

    /**
     * 是否支持搜索
     */
    public boolean supportSearch = true;

    /**
     * 是否使用 WebView 请求
     */
    public boolean isUseWebViewReq;

    /**
     * 搜索是否使用 WebView 请求
     */
    public boolean isUseWebViewReqSearch;

    /**
     * 请求类型
     */
    public String reqType = "";

    /**
     * Defaults to an empty string like the other string fields, but the Parcel constructor or the
     * setter can leave it null, so readers should allow for null as well as empty.
     */
    public String reqCharset = "";

    /**
     * Parceled right after reqCharset; it is kept apart from that field so the two can hold
     * different values, and this class reads neither of them.
     */
    public String htmlCharset = "";

    /**
     * 搜索 url
     */
    public String searchUrl = "";

    /**
     * 搜索 post
     */
    public String searchPostData = "";

    /**
     * 搜索 List
     */
    public String ruleSearchList = "";
    /**
     * 搜索 link
     */
    public String ruleSearchLink = "";
    /**
     * 搜索链接前缀
     */
    public String searchLinkPrefix = "";

    /**
     * 搜索 title
     */
    public String ruleSearchTitle = "";

    /**
     * 搜索 cover
     */
    public String ruleSearchCover = "";
    /**
     * 搜索封面前缀
     */
    public String searchCoverPrefix = "";
    /**
     * 搜索 author
     */
    public String ruleSearchAuthor = "";

    /**
     * 搜索 desc
     */
    public String ruleSearchDesc = "";

    /**
     * 搜索 status
     */
    public String ruleSearchStatus = "";

    /**
     * 分类标题列表, JSON 数据
     */
    public String categoryTitlesJson = "[]";

    /**
     * 分类首页 url 后缀列表, JSON 数据
     */
    public String categoryPageOneJson = "[]";

    /**
     * 2页以上后缀列表, JSON 数据
     */
    public String categoryPageCommonJson = "[]";

    /**
     * 分类 List
     */
    public String ruleCategoryList = "";
    /**
     * 分类 link
     */
    public String ruleCategoryLink = "";

    /**
     * 分类链接前缀
     */
    public String categoryLinkPrefix = "";

    /**
     * 分类 title
     */
    public String ruleCategoryTitle = "";

    /**
     * 分类 author
     */
    public String ruleCategoryAuthor = "";

    /**
     * 分类 desc
     */
    public String ruleCategoryDesc = "";

    /**
     * 分类 status
     */
    public String ruleCategoryStatus = "";

    /**
     * 分类 cover
     */
    public String ruleCategoryCover = "";
    /**
     * 分类封面前缀
     */
    public String categoryCoverPrefix = "";

    // --------------------------------------------------
    // 小说简介页

    /**
     * 小说简介页 title
     */
    public String ruleSeasonTitle = "";

    /**
     * 小说简介页 cover
     */
    public String ruleSeasonCover = "";
    /**
     * 小说简介页封面前缀
     */
    public String ruleSeasonCoverPrefix = "";
    /**
     * 小说简介页 info list
     */
    public String ruleSeasonInfoList = "";

    /**
     * 小说简介页 desc
     */
    public String ruleSeasonDesc = "";

    /**
     * 章节列表, List
     */
    public String ruleEpisodeList = "";

    /**
     * 章节列表, link
     */
    public String ruleEpisodeLink = "";

    /**
     * Holds a prefix for chapter links, kept next to ruleEpisodeLink and parceled directly after
     * it, matching the pairing of the search and category link prefixes.
     */
    public String ruleEpisodeLinkPrefix = "";
    /**
     * 章节列表, name
     */
    public String ruleEpisodeName = "";

    /**
     * Getters and setters below only read or assign their field with no checks, so a null or empty
     * value passes through unchanged; the public fields allow the same access directly.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getCategoryCoverPrefix() {
        return categoryCoverPrefix;
    }

    public String getCategoryLinkPrefix() {
        return categoryLinkPrefix;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getCategoryPageCommonJson() {
        return categoryPageCommonJson;
    }

    /**
     * Parses categoryPageCommonJson into a new list on each call, so changes to the returned list
     * never reach the JSON field; call setCategoryPageCommonJson to store a change.
     */
    public List<String> getCategoryPageCommonList() {
        // TextUtils.isEmpty is true for both null and "", so either one yields an empty ArrayList
        // instead of a parse; the default "[]" is not empty and parses to an empty list.
        if (!TextUtils.isEmpty(categoryPageCommonJson)) {
            // For example "[\"a\",\"b\"]" gives a two-element list ["a", "b"]; text that is not
            // valid JSON makes fastjson throw, and this method does not catch it.
            return JSON.parseObject(categoryPageCommonJson, new TypeReference<List<String>>() {
            });
        }
        return new ArrayList<>();
    }

    public String getCategoryPageOneJson() {
        return categoryPageOneJson;
    }

    /**
     * Same steps as getCategoryPageCommonList but reads categoryPageOneJson: null or "" gives an
     * empty ArrayList, and any other text is parsed into a fresh List<String>.
     */
    public List<String> getCategoryPageOneList() {
        if (!TextUtils.isEmpty(categoryPageOneJson)) {
            return JSON.parseObject(categoryPageOneJson, new TypeReference<List<String>>() {
            });
        }
        return new ArrayList<>();
    }

    public String getCategoryTitlesJson() {
        return categoryTitlesJson;
    }

    /**
     * Same steps applied to categoryTitlesJson; each call parses the text again, so a caller that
     * uses the list many times should keep the result rather than call this repeatedly.
     */
    public List<String> getCategoryTitlesList() {
        if (!TextUtils.isEmpty(categoryTitlesJson)) {
            return JSON.parseObject(categoryTitlesJson, new TypeReference<List<String>>() {
            });
        }
        return new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public String getHtmlCharset() {
        return htmlCharset;
    }

    public String getName() {
        return name;
    }

    public String getReqCharset() {
        return reqCharset;
    }

    public String getReqType() {
        return reqType;
    }

    public String getRuleCategoryAuthor() {
        return ruleCategoryAuthor;
    }

    public String getRuleCategoryCover() {
        return ruleCategoryCover;
    }

    public String getRuleCategoryDesc() {
        return ruleCategoryDesc;
    }

    public String getRuleCategoryLink() {
        return ruleCategoryLink;
    }

    public String getRuleCategoryList() {
        return ruleCategoryList;
    }

    public String getRuleCategoryStatus() {
        return ruleCategoryStatus;
    }

    public String getRuleCategoryTitle() {
        return ruleCategoryTitle;
    }

    public String getRuleEpisodeLink() {
        return ruleEpisodeLink;
    }

    public String getRuleEpisodeLinkPrefix() {
        return ruleEpisodeLinkPrefix;
    }

    public String getRuleEpisodeList() {
        return ruleEpisodeList;
    }

    public String getRuleEpisodeName() {
        return ruleEpisodeName;
    }

    public String getRuleSearchAuthor() {
        return ruleSearchAuthor;
    }

    public String getRuleSearchCover() {
        return ruleSearchCover;
    }

    public String getRuleSearchDesc() {
        return ruleSearchDesc;
    }

    public String getRuleSearchLink() {
        return ruleSearchLink;
    }

    public String getRuleSearchList() {
        return ruleSearchList;
    }

    public String getRuleSearchStatus() {
        return ruleSearchStatus;
    }

    public String getRuleSearchTitle() {
        return ruleSearchTitle;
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

    public String getRuleSeasonInfoList() {
        return ruleSeasonInfoList;
    }

    public String getRuleSeasonTitle() {
        return ruleSeasonTitle;
    }

    public String getSearchCoverPrefix() {
        return searchCoverPrefix;
    }

    public String getSearchLinkPrefix() {
        return searchLinkPrefix;
    }

    public String getSearchPostData() {
        return searchPostData;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Java allows a method and a field to share the name isCustom, so this getter and the field
     * both exist; setCustom is the matching setter.
     */
    public boolean isCustom() {
        return isCustom;
    }

    public boolean isSupportSearch() {
        return supportSearch;
    }

    public boolean isUseWebViewReq() {
        return isUseWebViewReq;
    }

    public boolean isUseWebViewReqSearch() {
        return isUseWebViewReqSearch;
    }

    public void setCategoryCoverPrefix(String categoryCoverPrefix) {
        this.categoryCoverPrefix = categoryCoverPrefix;
    }

    public void setCategoryLinkPrefix(String categoryLinkPrefix) {
        this.categoryLinkPrefix = categoryLinkPrefix;
    }

    public void setCategoryPageCommonJson(String categoryPageCommonJson) {
        this.categoryPageCommonJson = categoryPageCommonJson;
    }

    public void setCategoryPageOneJson(String categoryPageOneJson) {
        this.categoryPageOneJson = categoryPageOneJson;
    }

    public void setCategoryTitlesJson(String categoryTitlesJson) {
        this.categoryTitlesJson = categoryTitlesJson;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Assigns the isCustom field; the parameter name drops the "is" prefix, so the setter is named
     * setCustom.
     */
    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setHtmlCharset(String htmlCharset) {
        this.htmlCharset = htmlCharset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setRuleCategoryAuthor(String ruleCategoryAuthor) {
        this.ruleCategoryAuthor = ruleCategoryAuthor;
    }

    public void setRuleCategoryCover(String ruleCategoryCover) {
        this.ruleCategoryCover = ruleCategoryCover;
    }

    public void setRuleCategoryDesc(String ruleCategoryDesc) {
        this.ruleCategoryDesc = ruleCategoryDesc;
    }

    public void setRuleCategoryLink(String ruleCategoryLink) {
        this.ruleCategoryLink = ruleCategoryLink;
    }

    public void setRuleCategoryList(String ruleCategoryList) {
        this.ruleCategoryList = ruleCategoryList;
    }

    public void setRuleCategoryStatus(String ruleCategoryStatus) {
        this.ruleCategoryStatus = ruleCategoryStatus;
    }

    public void setRuleCategoryTitle(String ruleCategoryTitle) {
        this.ruleCategoryTitle = ruleCategoryTitle;
    }

    public void setRuleEpisodeLink(String ruleEpisodeLink) {
        this.ruleEpisodeLink = ruleEpisodeLink;
    }

    public void setRuleEpisodeLinkPrefix(String ruleEpisodeLinkPrefix) {
        this.ruleEpisodeLinkPrefix = ruleEpisodeLinkPrefix;
    }

    public void setRuleEpisodeList(String ruleEpisodeList) {
        this.ruleEpisodeList = ruleEpisodeList;
    }

    public void setRuleEpisodeName(String ruleEpisodeName) {
        this.ruleEpisodeName = ruleEpisodeName;
    }

    public void setRuleSearchAuthor(String ruleSearchAuthor) {
        this.ruleSearchAuthor = ruleSearchAuthor;
    }

    public void setRuleSearchCover(String ruleSearchCover) {
        this.ruleSearchCover = ruleSearchCover;
    }

    public void setRuleSearchDesc(String ruleSearchDesc) {
        this.ruleSearchDesc = ruleSearchDesc;
    }

    public void setRuleSearchLink(String ruleSearchLink) {
        this.ruleSearchLink = ruleSearchLink;
    }

    public void setRuleSearchList(String ruleSearchList) {
        this.ruleSearchList = ruleSearchList;
    }

    public void setRuleSearchStatus(String ruleSearchStatus) {
        this.ruleSearchStatus = ruleSearchStatus;
    }

    public void setRuleSearchTitle(String ruleSearchTitle) {
        this.ruleSearchTitle = ruleSearchTitle;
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

    public void setRuleSeasonInfoList(String ruleSeasonInfoList) {
        this.ruleSeasonInfoList = ruleSeasonInfoList;
    }

    public void setRuleSeasonTitle(String ruleSeasonTitle) {
        this.ruleSeasonTitle = ruleSeasonTitle;
    }

    public void setSearchCoverPrefix(String searchCoverPrefix) {
        this.searchCoverPrefix = searchCoverPrefix;
    }

    public void setSearchLinkPrefix(String searchLinkPrefix) {
        this.searchLinkPrefix = searchLinkPrefix;
    }

    public void setSearchPostData(String searchPostData) {
        this.searchPostData = searchPostData;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSupportSearch(boolean supportSearch) {
        this.supportSearch = supportSearch;
    }

    public void setUseWebViewReq(boolean useWebViewReq) {
        isUseWebViewReq = useWebViewReq;
    }

    public void setUseWebViewReqSearch(boolean useWebViewReqSearch) {
        isUseWebViewReqSearch = useWebViewReqSearch;
    }

    /**
     * The versionCode argument is stored in the version field; no range check is made, so any int,
     * including negative values, is kept.
     */
    public void setVersion(int versionCode) {
        this.version = versionCode;
    }

    /**
     * Returning 0 declares that the parceled data holds no file descriptors, which holds because
     * only strings, ints and bytes are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field declared in this class in a fixed order; the Parcel constructor reads
     * them back by position, not by name, so adding, removing or reordering a field here without
     * the same change there shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.version);
        dest.writeInt(this.serialNumber);
        // Parcel has no single-value boolean write used here, so each flag goes out as one byte, 1
        // for true and 0 for false, and is read back with readByte() != 0.
        dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
        dest.writeString(this.baseUrl);
        dest.writeString(this.userAgent);
        dest.writeInt(this.appVer);
        dest.writeByte(this.supportSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUseWebViewReq ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUseWebViewReqSearch ? (byte) 1 : (byte) 0);
        dest.writeString(this.reqType);
        dest.writeString(this.reqCharset);
        dest.writeString(this.htmlCharset);
        dest.writeString(this.searchUrl);
        dest.writeString(this.searchPostData);
        dest.writeString(this.ruleSearchList);
        dest.writeString(this.ruleSearchLink);
        dest.writeString(this.searchLinkPrefix);
        dest.writeString(this.ruleSearchTitle);
        dest.writeString(this.ruleSearchCover);
        dest.writeString(this.searchCoverPrefix);
        dest.writeString(this.ruleSearchAuthor);
        dest.writeString(this.ruleSearchDesc);
        dest.writeString(this.ruleSearchStatus);
        // The three category lists are sent as their raw JSON text, not as parsed lists, so the
        // receiver gets exactly the stored strings and parses them again on demand.
        dest.writeString(this.categoryTitlesJson);
        dest.writeString(this.categoryPageOneJson);
        dest.writeString(this.categoryPageCommonJson);
        dest.writeString(this.ruleCategoryList);
        dest.writeString(this.ruleCategoryLink);
        dest.writeString(this.categoryLinkPrefix);
        dest.writeString(this.ruleCategoryTitle);
        dest.writeString(this.ruleCategoryAuthor);
        dest.writeString(this.ruleCategoryDesc);
        dest.writeString(this.ruleCategoryStatus);
        dest.writeString(this.ruleCategoryCover);
        dest.writeString(this.categoryCoverPrefix);
        dest.writeString(this.ruleSeasonTitle);
        dest.writeString(this.ruleSeasonCover);
        dest.writeString(this.ruleSeasonCoverPrefix);
        dest.writeString(this.ruleSeasonInfoList);
        dest.writeString(this.ruleSeasonDesc);
        dest.writeString(this.ruleEpisodeList);
        dest.writeString(this.ruleEpisodeLink);
        dest.writeString(this.ruleEpisodeLinkPrefix);
        dest.writeString(this.ruleEpisodeName);
    }

    /**
     * Must be declared explicitly because a Parcel constructor exists and Java then provides no
     * implicit no-argument constructor; this one keeps the field initializers, such as
     * serialNumber 1 and supportSearch true.
     */
    public WebSourceData() {
    }

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel wrote them; every
     * field is assigned from the Parcel, so the initializer defaults are replaced, and a string
     * written as null comes back as null rather than "".
     */
    public WebSourceData(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.version = in.readInt();
        this.serialNumber = in.readInt();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0, so a round trip
        // keeps the original flag.
        this.isCustom = in.readByte() != 0;
        this.baseUrl = in.readString();
        this.userAgent = in.readString();
        this.appVer = in.readInt();
        this.supportSearch = in.readByte() != 0;
        this.isUseWebViewReq = in.readByte() != 0;
        // After the four flags and three ints, the remaining 35 values are all strings, read in
        // the same order as writes 641 through 675.
        this.isUseWebViewReqSearch = in.readByte() != 0;
        this.reqType = in.readString();
        this.reqCharset = in.readString();
        this.htmlCharset = in.readString();
        this.searchUrl = in.readString();
        this.searchPostData = in.readString();
        this.ruleSearchList = in.readString();
        this.ruleSearchLink = in.readString();
        this.searchLinkPrefix = in.readString();
        this.ruleSearchTitle = in.readString();
        this.ruleSearchCover = in.readString();
        this.searchCoverPrefix = in.readString();
        this.ruleSearchAuthor = in.readString();
        this.ruleSearchDesc = in.readString();
        this.ruleSearchStatus = in.readString();
        this.categoryTitlesJson = in.readString();
        this.categoryPageOneJson = in.readString();
        this.categoryPageCommonJson = in.readString();
        this.ruleCategoryList = in.readString();
        this.ruleCategoryLink = in.readString();
        this.categoryLinkPrefix = in.readString();
        this.ruleCategoryTitle = in.readString();
        this.ruleCategoryAuthor = in.readString();
        this.ruleCategoryDesc = in.readString();
        this.ruleCategoryStatus = in.readString();
        this.ruleCategoryCover = in.readString();
        this.categoryCoverPrefix = in.readString();
        this.ruleSeasonTitle = in.readString();
        this.ruleSeasonCover = in.readString();
        this.ruleSeasonCoverPrefix = in.readString();
        this.ruleSeasonInfoList = in.readString();
        this.ruleSeasonDesc = in.readString();
        this.ruleEpisodeList = in.readString();
        this.ruleEpisodeLink = in.readString();
        this.ruleEpisodeLinkPrefix = in.readString();
        this.ruleEpisodeName = in.readString();
    }

    /**
     * Android finds this factory by the exact public static final name CREATOR when it unparcels a
     * WebSourceData, so the name and modifiers must stay as they are.
     */
    public static final Creator<WebSourceData> CREATOR = new Creator<WebSourceData>() {
        @Override
        public WebSourceData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the field order there is the only decoding
            // logic.
            return new WebSourceData(source);
        }

        @Override
        public WebSourceData[] newArray(int size) {
            return new WebSourceData[size];
        }
    };
}
