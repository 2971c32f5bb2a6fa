/*
 * Holds one order record as plain fields and moves it across Android Parcels. writeToParcel and
 * the Parcel constructor handle the same sixteen fields in the same order, and CREATOR calls that
 * constructor when a Parcel is read back. Getters and setters only store and return values, with
 * no checks.
 */
package com.priravio.xunji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable, DontObfuscateInterface {

    private String id;
    private String order_id;
    private String user_id;
    /**
     * price is kept as a String, while the distribution amounts below are ints. Nothing here
     * parses price or converts between the two.
     */
    private String price;
    private String title;
    private int resource_type;
    private int order_state;
    private int payment_type;
    private String out_order_id;
    private String system_info;
    private String created_at;
    private String img_url_compressed;
    /**
     * The four distribution fields are plain ints with no range or relation enforced, so a percent
     * outside 0 to 100 is stored as given.
     */
    private int distribute_price;
    private int distribute_percent;
    private int superior_distribute_price;
    private int superior_distribute_percent;

    public String getImg_url_compressed() {
        return img_url_compressed;
    }

    public void setImg_url_compressed(String img_url_compressed) {
        this.img_url_compressed = img_url_compressed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public String getOut_order_id() {
        return out_order_id;
    }

    public void setOut_order_id(String out_order_id) {
        this.out_order_id = out_order_id;
    }

    public String getSystem_info() {
        return system_info;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getDistribute_price() {
        return distribute_price;
    }

    public void setDistribute_price(int distribute_price) {
        this.distribute_price = distribute_price;
    }

    public int getDistribute_percent() {
        return distribute_percent;
    }

    public void setDistribute_percent(int distribute_percent) {
        this.distribute_percent = distribute_percent;
    }

    public int getSuperior_distribute_price() {
        return superior_distribute_price;
    }

    public void setSuperior_distribute_price(int superior_distribute_price) {
        this.superior_distribute_price = superior_distribute_price;
    }

    public int getSuperior_distribute_percent() {
        return superior_distribute_percent;
    }

    public void setSuperior_distribute_percent(int superior_distribute_percent) {
        this.superior_distribute_percent = superior_distribute_percent;
    }


    /**
     * Leaves every String field null and every int field 0.
     */
    public OrderBean() {
    }

    /**
     * Returning 0 tells Android that the parceled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this sequence is the format: five strings, three
        // ints, four strings, four ints. Adding, removing or reordering a line here without the
        // same change in the Parcel constructor shifts every later read.
        dest.writeString(this.id);
        dest.writeString(this.order_id);
        dest.writeString(this.user_id);
        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeInt(this.resource_type);
        dest.writeInt(this.order_state);
        dest.writeInt(this.payment_type);
        dest.writeString(this.out_order_id);
        dest.writeString(this.system_info);
        dest.writeString(this.created_at);
        // img_url_compressed is written after created_at, even though its accessors come first in
        // the class. The reader follows this position, not the declaration order.
        dest.writeString(this.img_url_compressed);
        dest.writeInt(this.distribute_price);
        dest.writeInt(this.distribute_percent);
        dest.writeInt(this.superior_distribute_price);
        dest.writeInt(this.superior_distribute_percent);
    }

    /**
     * Mirrors writeToParcel step by step. For example, the sixth read is readInt into
     * resource_type, which works only because the sixth value written is that same int. If a
     * string were inserted before it on the write side, resource_type would read data that belongs
     * to that string.
     */
    protected OrderBean(Parcel in) {
        this.id = in.readString();
        this.order_id = in.readString();
        this.user_id = in.readString();
        this.price = in.readString();
        this.title = in.readString();
        this.resource_type = in.readInt();
        this.order_state = in.readInt();
        this.payment_type = in.readInt();
        this.out_order_id = in.readString();
        this.system_info = in.readString();
        this.created_at = in.readString();
        this.img_url_compressed = in.readString();
        this.distribute_price = in.readInt();
        this.distribute_percent = in.readInt();
        this.superior_distribute_price = in.readInt();
        this.superior_distribute_percent = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an order from a Parcel, and newArray when it needs
     * a typed array of them. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
