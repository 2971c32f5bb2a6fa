/*
 * Holds one media item, mostly in public fields, and moves it across Android Parcels.
 * writeToParcel and the Parcel constructor handle the same fourteen values in one fixed order,
 * including the private id. Equality and hashing depend on the title alone.
 */
package com.priravio.xunji.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TvItem implements Parcelable, DontObfuscateInterface {

    public int categoryId;
    public String title;
    public int clickCount;
    public String key;
    public String image;
    public String area;
    /**
     * id is private and has no accessor in this class, yet it is still parceled first and restored
     * on read.
     */
    private int id;
    public String fengyun;
    public String desc;
    public int provinceId;

    public int likeStatus;
    public int source;
    public ArrayList<String> mediaURL;
    public String key2;

    /**
     * Shows only title, area, categoryId, provinceId and mediaURL. The other fields, including id,
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "TvItem{" +
                "title='" + title + '\'' +
                ", area='" + area + '\'' +
                ", categoryId=" + categoryId +
                ", provinceId=" + provinceId +
                ", mediaURL=" + mediaURL +
                '}';
    }

    public TvItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.key);
        dest.writeString(this.key2);
        dest.writeString(this.fengyun);
        dest.writeString(this.area);
        dest.writeInt(this.likeStatus);
        dest.writeInt(this.clickCount);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.source);
        // writeStringList writes a null list as -1, and createStringArrayList on the read side
        // returns null for it, so a null mediaURL comes back as null.
        dest.writeStringList(this.mediaURL);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Changing the order on one side
     * only shifts every later field.
     */
    protected TvItem(Parcel in) {
        this.id = in.readInt();
        this.image = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.key = in.readString();
        this.key2 = in.readString();
        this.fengyun = in.readString();
        this.area = in.readString();
        this.likeStatus = in.readInt();
        this.clickCount = in.readInt();
        this.categoryId = in.readInt();
        this.provinceId = in.readInt();
        this.source = in.readInt();
        this.mediaURL = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TvItem> CREATOR = new Parcelable.Creator() {
        @Override
        public TvItem createFromParcel(Parcel source) {
            return new TvItem(source);
        }

        @Override
        public TvItem[] newArray(int size) {
            return new TvItem[size];
        }
    };

    /**
     * Two items are equal when their titles match, ignoring case; only the other item's title is
     * trimmed. A null title on either side throws NullPointerException. hashCode follows the same
     * rule, so hash sets and maps keep one of the items this method calls equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TvItem) {
            TvItem tvItem = (TvItem) obj;
            return this.title.equalsIgnoreCase(tvItem.title.trim());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each character of the trimmed title as equalsIgnoreCase compares it.
        int hash = 0;
        for (char c : title.trim().toCharArray()) {
            // Example: " Ab " trims to "Ab". 'A' folds to 97, and then 31 * 97 + 98 gives 3105,
            // which is also the hash of "ab".
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }
}
