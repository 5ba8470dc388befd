/*
 * Carries three strings that can travel by Java serialization or as an Android Parcel. The Parcel
 * constructor and writeToParcel are the two halves of one format, and CREATOR links that
 * constructor to the framework.
 */
package ting.shu.reader.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryParcel implements Serializable, Parcelable, Cloneable{
    public String title = "";
    public String pageCommon = "";
    public String pageOne = "";

    public CategoryParcel(){}

    public String getPageCommon() {
        return pageCommon;
    }

    public String getPageOne() {
        return pageOne;
    }

    public String getTitle() {
        return title;
    }

    public void setPageCommon(String pageCommon) {
        this.pageCommon = pageCommon;
    }

    public void setPageOne(String pageOne) {
        this.pageOne = pageOne;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    //序列化功能
    public static final Creator<CategoryParcel> CREATOR = new Creator<CategoryParcel>() {
        @Override
        public CategoryParcel createFromParcel(Parcel in) {
            return new CategoryParcel(in);
        }

        @Override
        public CategoryParcel[] newArray(int size) {
            return new CategoryParcel[size];
        }
    };
    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    /**
     * Reads title, pageCommon and pageOne in exactly the order writeToParcel writes them; changing
     * one order without the other shifts values into the wrong fields. A null written with
     * writeString comes back as null, not as the empty default.
     */
    public CategoryParcel(Parcel in) {
        title = in.readString();
        pageCommon = in.readString();
        pageOne = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(pageCommon);
        dest.writeString(pageOne);
    }
}
