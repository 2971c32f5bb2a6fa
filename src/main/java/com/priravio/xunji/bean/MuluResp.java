/*
 * Wraps a list of SpecialColumnBean items so the list can travel as one Parcelable, with each
 * element parceled by that class's own methods.
 */
package com.priravio.xunji.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MuluResp implements Parcelable, DontObfuscateInterface {
    ArrayList<SpecialColumnBean> resList;

    public ArrayList<SpecialColumnBean> getResList() {
        return resList;
    }

    public void setResList(ArrayList<SpecialColumnBean> resList) {
        this.resList = resList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, which createTypedArrayList on the read side
        // turns back into null rather than into an empty list.
        dest.writeTypedList(this.resList);
    }

    public MuluResp() {
    }

    protected MuluResp(Parcel in) {
        this.resList = in.createTypedArrayList(SpecialColumnBean.CREATOR);
    }

    public static final Parcelable.Creator<MuluResp> CREATOR = new Parcelable.Creator() {
        @Override
        public MuluResp createFromParcel(Parcel source) {
            return new MuluResp(source);
        }

        @Override
        public MuluResp[] newArray(int size) {
            return new MuluResp[size];
        }
    };
}
