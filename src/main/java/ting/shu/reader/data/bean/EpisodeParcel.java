/*
 * Pairs a count string with a link string, which can be sent through Java serialization or as an
 * Android Parcel using CREATOR, the Parcel constructor and writeToParcel together.
 */
package ting.shu.reader.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EpisodeParcel implements Serializable, Parcelable {
    /**
     * Starts as the two-character text "00"; the count is kept as a string, not a number.
     */
    public String count = "00";
    public String link = "";

    public EpisodeParcel(){}

    public String getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }
    //序列化功能
    public static final Creator<EpisodeParcel> CREATOR = new Creator<EpisodeParcel>() {
        @Override
        public EpisodeParcel createFromParcel(Parcel source) {
            return new EpisodeParcel(source);
        }
        @Override
        public EpisodeParcel[] newArray(int size) {
            return new EpisodeParcel[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads count and then link, mirroring the write order in writeToParcel; the two methods must
     * stay in step.
     */
    public EpisodeParcel(Parcel in) {
        this.count = in.readString();
        this.link = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        dest.writeString(this.link);
    }
}
