/*
 * Holds a named domain entry with its domain and description and carries it across Android
 * parcels. Fields are written and read back in the order name, domain, description, and equality
 * and hashing both use all three fields, so two entries match only when every field matches, nulls
 * included.
 */
package ting.shu.reader;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public final class DomainInfo extends BaseSource {
    public final String name;
    public final String domain;
    public final String description;


    public DomainInfo(String name, String domain, String description) {
        // Every instance hands the same fixed string to the base constructor, whichever
        // constructor built it.
        super("----");
        this.name = name;
        this.domain = domain;
        this.description = description;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing either order
     * would shift values between fields.
     */
    public DomainInfo(Parcel in) {
        super("----");
        String value = in.readString();
        Utils.requireNonNull(value);
        name = value;
        domain = in.readString();
        description = in.readString();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DomainInfo that = (DomainInfo) o;
        return Utils.equal(domain, that.domain)
                && Utils.equal(name, that.name)
                && Utils.equal(description, that.description);
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so an entry with all three fields null hashes to 17*31*31*31 =
        // 506447.
        int result = 17;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return name + ": domain=" + domain + ", description=" + description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(domain);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<DomainInfo> CREATOR =
            new Parcelable.Creator<DomainInfo>() {
                @Override
                public DomainInfo createFromParcel(Parcel in) {
                    return new DomainInfo(in);
                }

                @Override
                public DomainInfo[] newArray(int size) {
                    return new DomainInfo[size];
                }
            };
}
