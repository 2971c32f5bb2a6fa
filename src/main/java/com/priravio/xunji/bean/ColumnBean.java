/*
 * A column as a Parcelable, so it can travel in intent extras. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. parent_info nests another ColumnBean in
 * the same way.
 */
package com.priravio.xunji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColumnBean implements Parcelable, DontObfuscateInterface {
    private String id;
    private String title;
    private String name;
    private String desc;
    private String summary;
    private String img_url;
    private String img_url_compressed;
    private String price;
    private int is_available;
    private int period;
    private String product_type;
    /**
     * The nested parent column may be null, and a chain of parents ends there.
     */
    private ColumnBean parent_info;

    public ColumnBean() {
    }

    /**
     * The read order must mirror writeToParcel field for field; a new field has to go in at the
     * same place in both, or every later field shifts.
     */
    protected ColumnBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        name = in.readString();
        desc = in.readString();
        summary = in.readString();
        img_url = in.readString();
        img_url_compressed = in.readString();
        price = in.readString();
        is_available = in.readInt();
        period = in.readInt();
        product_type = in.readString();
        // The class loader lets the nested bean be recreated; a null that was written reads back
        // as null.
        parent_info = in.readParcelable(ColumnBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(summary);
        dest.writeString(img_url);
        dest.writeString(img_url_compressed);
        dest.writeString(price);
        dest.writeInt(is_available);
        dest.writeInt(period);
        dest.writeString(product_type);
        // The flags are passed down to the nested bean.
        dest.writeParcelable(parent_info, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so 0.
        return 0;
    }

    /**
     * Android looks up this field by name to recreate beans from a Parcel, for instance from
     * intent extras.
     */
    public static final Creator<ColumnBean> CREATOR = new Creator<ColumnBean>() {
        @Override
        public ColumnBean createFromParcel(Parcel in) {
            return new ColumnBean(in);
        }

        @Override
        public ColumnBean[] newArray(int size) {
            return new ColumnBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url_compressed() {
        return img_url_compressed;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * An int flag as received; nothing here interprets its values.
     */
    public int getIs_available() {
        return is_available;
    }

    public int getPeriod() {
        return period;
    }

    public String getProduct_type() {
        return product_type;
    }

    public ColumnBean getParent_info() {
        return parent_info;
    }
}
