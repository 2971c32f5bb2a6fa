/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step, and CREATOR always yields a fresh empty instance.
 */
package com.priravio.xunji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Mulu implements Parcelable, DontObfuscateInterface {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public Mulu() {
    }

    protected Mulu(Parcel in) {
    }

    public static final Parcelable.Creator<Mulu> CREATOR = new Parcelable.Creator() {
        @Override
        public Mulu createFromParcel(Parcel in) {
            return new Mulu(in);
        }

        @Override
        public Mulu[] newArray(int size) {
            return new Mulu[size];
        }
    };
}
