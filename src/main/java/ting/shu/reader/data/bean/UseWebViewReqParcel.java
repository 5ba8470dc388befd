/*
 * Bundles an Android Context, a URL and a user-agent string, plus an optional searchPostData
 * string, into one object with a getter and a setter for each field.
 */
package ting.shu.reader.data.bean;

import android.content.Context;

import java.io.Serializable;

public class UseWebViewReqParcel implements Serializable {
    public Context context;
    public String url;
    public String userAgent;
    public String searchPostData = "";

    /**
     * Leaves searchPostData at its empty default; use the four-argument constructor to supply it.
     * The context, url and userAgent arguments are stored as given, including null.
     */
    public UseWebViewReqParcel(Context context, String url, String userAgent) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
    }

    /**
     * Works like the three-argument form but also stores searchPostData, replacing the empty
     * default, even when the argument is null.
     */
    public UseWebViewReqParcel(Context context, String url, String userAgent, String searchPostData) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.searchPostData = searchPostData;
    }

    public Context getContext() {
        return this.context;
    }

    public String getSearchPostData() {
        return this.searchPostData;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSearchPostData(String searchPostData) {
        this.searchPostData = searchPostData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
