/*
 * Stores a ranking source's string settings and a version number. It is persisted through LitePal
 * by extending LitePalSupport and passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same order: the version int first, then twelve strings
 * in a fixed sequence, so that each value lands back in its own field. Instances built with the
 * no-argument constructor start with every string as an empty string. clone defers to the
 * superclass copy.
 */
package ting.shu.reader.data.sql;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class WebSourceRankData extends LitePalSupport
        implements Cloneable, Parcelable {
    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor;
     * newArray only allocates an array of the requested size, with every slot null.
     */
    public static final Creator<WebSourceRankData> CREATOR = new Creator<WebSourceRankData>() {
        public WebSourceRankData createFromParcel(Parcel parcel) {
            return new WebSourceRankData(parcel);
        }

        public WebSourceRankData[] newArray(int size) {
            return new WebSourceRankData[size];
        }
    };

    /**
     * Empty-string defaults mean getters on a freshly constructed instance return "" rather than
     * null, until a setter or a parcel read supplies null.
     */
    private String rankHtmlCharset = "";
    private String baseUrlRank = "";
    private String imgRefererRank = "";
    private String ruleRankList = "";
    private String ruleVideoRankCover = "";
    private String ruleVideoRankCoverPrefix = "";
    private String ruleVideoRankDesc1 = "";
    private String ruleVideoRankDesc2 = "";
    private String ruleVideoRankScore = "";
    private String ruleVideoRankTitle = "";
    private String tvRankUrl = "";
    private String userAgentRank = "";
    /**
     * Written first into the parcel and read back first, ahead of all string fields; defaults to
     * 0.
     */
    private int version;

    public WebSourceRankData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. All twelve strings share one
     * type, so swapping two reads would put one setting into another's field with no error. A
     * string written as null is read back as null, replacing the empty default.
     */
    public WebSourceRankData(Parcel parcel) {
        version = parcel.readInt();
        rankHtmlCharset = parcel.readString();
        imgRefererRank = parcel.readString();
        baseUrlRank = parcel.readString();
        userAgentRank = parcel.readString();
        tvRankUrl = parcel.readString();
        ruleRankList = parcel.readString();
        ruleVideoRankTitle = parcel.readString();
        ruleVideoRankCover = parcel.readString();
        ruleVideoRankCoverPrefix = parcel.readString();
        ruleVideoRankScore = parcel.readString();
        ruleVideoRankDesc1 = parcel.readString();
        ruleVideoRankDesc2 = parcel.readString();
    }

    /**
     * Returns the copy typed as Object, so callers must cast it to WebSourceRankData; the checked
     * exception still has to be handled at call sites.
     */
    public Object clone()
            throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the flattened contents.
     */
    public int describeContents() {
        return 0;
    }

    public String getBaseUrlRank() {
        return baseUrlRank;
    }

    public String getImgRefererRank() {
        return imgRefererRank;
    }

    public String getRankHtmlCharset() {
        return rankHtmlCharset;
    }

    public String getRuleRankList() {
        return ruleRankList;
    }

    public String getRuleVideoRankCover() {
        return ruleVideoRankCover;
    }

    public String getRuleVideoRankCoverPrefix() {
        return ruleVideoRankCoverPrefix;
    }

    public String getRuleVideoRankDesc1() {
        return ruleVideoRankDesc1;
    }

    public String getRuleVideoRankDesc2() {
        return ruleVideoRankDesc2;
    }

    public String getRuleVideoRankScore() {
        return ruleVideoRankScore;
    }

    public String getRuleVideoRankTitle() {
        return ruleVideoRankTitle;
    }

    public String getTvRankUrl() {
        return tvRankUrl;
    }

    public String getUserAgentRank() {
        return userAgentRank;
    }

    public int getVersion() {
        return version;
    }

    public void setBaseUrlRank(String baseUrlRank) {
        this.baseUrlRank = baseUrlRank;
    }

    public void setImgRefererRank(String imgRefererRank) {
        this.imgRefererRank = imgRefererRank;
    }

    public void setRankHtmlCharset(String rankHtmlCharset) {
        this.rankHtmlCharset = rankHtmlCharset;
    }

    public void setRuleRankList(String ruleRankList) {
        this.ruleRankList = ruleRankList;
    }

    public void setRuleVideoRankCover(String ruleVideoRankCover) {
        this.ruleVideoRankCover = ruleVideoRankCover;
    }

    public void setRuleVideoRankCoverPrefix(String ruleVideoRankCoverPrefix) {
        this.ruleVideoRankCoverPrefix = ruleVideoRankCoverPrefix;
    }

    public void setRuleVideoRankDesc1(String ruleVideoRankDesc1) {
        this.ruleVideoRankDesc1 = ruleVideoRankDesc1;
    }

    public void setRuleVideoRankDesc2(String ruleVideoRankDesc2) {
        this.ruleVideoRankDesc2 = ruleVideoRankDesc2;
    }

    public void setRuleVideoRankScore(String ruleVideoRankScore) {
        this.ruleVideoRankScore = ruleVideoRankScore;
    }

    public void setRuleVideoRankTitle(String ruleVideoRankTitle) {
        this.ruleVideoRankTitle = ruleVideoRankTitle;
    }

    public void setTvRankUrl(String tvRankUrl) {
        this.tvRankUrl = tvRankUrl;
    }

    public void setUserAgentRank(String userAgentRank) {
        this.userAgentRank = userAgentRank;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Writes the version, then the strings in the same sequence the Parcel constructor reads them.
     * A new field needs a matching write here and a read there, at the same position. The flags
     * argument is not consulted.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
        parcel.writeString(rankHtmlCharset);
        parcel.writeString(imgRefererRank);
        parcel.writeString(baseUrlRank);
        parcel.writeString(userAgentRank);
        parcel.writeString(tvRankUrl);
        parcel.writeString(ruleRankList);
        parcel.writeString(ruleVideoRankTitle);
        parcel.writeString(ruleVideoRankCover);
        parcel.writeString(ruleVideoRankCoverPrefix);
        parcel.writeString(ruleVideoRankScore);
        parcel.writeString(ruleVideoRankDesc1);
        parcel.writeString(ruleVideoRankDesc2);
    }
}
