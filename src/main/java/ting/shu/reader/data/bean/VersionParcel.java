/*
 * Holds the remote config's values behind plain getters and setters. Every field keeps its default
 * until a setter runs, so a config that never set a value reads back as the default and not as
 * null.
 */
package ting.shu.reader.data.bean;

/**
 * The remote config: the notice (flag, type, content, url), the disclaimer, block words and the
 * share url.
 */
public class VersionParcel {
    /**
     * An int that stays 0 until setnFlag is called.
     */
    private int nFlag;
    private String nType = "";
    private String nContent = "";
    private String noticeUrl = "";
    private String mianze = "";
    /**
     * Held as one string; this class does no splitting.
     */
    private String bWords = "";
    private String shareUrl = "";

    public int getnFlag() {
        return nFlag;
    }

    public void setnFlag(int nFlag) {
        this.nFlag = nFlag;
    }

    public String getnType() {
        return nType;
    }

    public void setnType(String nType) {
        this.nType = nType;
    }

    public String getnContent() {
        return nContent;
    }

    public void setnContent(String nContent) {
        this.nContent = nContent;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getMianze() {
        return mianze;
    }

    public void setMianze(String mianze) {
        this.mianze = mianze;
    }

    public String getbWords() {
        return bWords;
    }

    public void setbWords(String bWords) {
        this.bWords = bWords;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
