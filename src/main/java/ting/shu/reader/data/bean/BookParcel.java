/*
 * Carries one book row among list screens and can travel both as Serializable and as a Parcel. The
 * no-argument constructor keeps the field defaults, while the Parcel constructor stores whatever
 * readString returns, so a null written out comes back as null. The Parcel layout is seven strings
 * in field order and then the ad flag as one byte, and the constructor and writeToParcel must keep
 * exactly the same order.
 */
package ting.shu.reader.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One book of a list (category, search): what a list row shows and the link to its detail page.
 */
public class BookParcel implements Serializable, Parcelable {
    public String title = "";
    public String author = "";
    public String coverUrl = "";
    public String link = "";
    public String desc = "";
    public String status = "";
    /** Code of the web source the book comes from. */
    public String code = "";
    /** Whether this row of a search list is an ad slot. */
    public boolean adPos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the flag as set; BookParcel itself has no setter for it.
     */
    public boolean isADPos() {
        return adPos;
    }

    public BookParcel() {
    }

    /** A rank list's books travel as parcels (key_parcel_list). */
    public BookParcel(Parcel in) {
        title = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        link = in.readString();
        desc = in.readString();
        status = in.readString();
        code = in.readString();
        // Only 1 reads as true, matching the 1 or 0 written below.
        adPos = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(link);
        dest.writeString(desc);
        dest.writeString(status);
        dest.writeString(code);
        // The ad flag is written last, after the seven strings, just as the constructor reads it.
        dest.writeByte((byte) (adPos ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this field by name when it reads a BookParcel or a list of them from a Parcel.
     */
    public static final Creator<BookParcel> CREATOR = new Creator<BookParcel>() {
        @Override
        public BookParcel createFromParcel(Parcel source) {
            return new BookParcel(source);
        }

        @Override
        public BookParcel[] newArray(int size) {
            // Returns an array of nulls for Parcel's typed-array reads to fill.
            return new BookParcel[size];
        }
    };
}
