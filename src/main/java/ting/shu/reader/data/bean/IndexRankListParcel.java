/*
 * Holds a serializable list of book entries; the list starts empty and mutable, and the setter can
 * replace it with any list, including null.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexRankListParcel implements Serializable {

    private List<BookParcel> videoList = new ArrayList<>();

    public List<BookParcel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<BookParcel> videoList) {
        this.videoList = videoList;
    }
}
