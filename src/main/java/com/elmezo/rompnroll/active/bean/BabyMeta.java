/*
 * Holds one string, baby_selection_share, and carries it across an Android Parcel by writing and
 * reading that single value.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyMeta implements Parcelable {

    private String baby_selection_share;

    public String getBaby_selection_share() {
        return baby_selection_share;
    }

    public void setBaby_selection_share(String baby_selection_share) {
        this.baby_selection_share = baby_selection_share;
    }

    /**
     * Reads the one string that writeToParcel writes. A null field comes back as null, because
     * Parcel string writes keep null.
     */
    protected BabyMeta(Parcel in) {
        baby_selection_share = in.readString();
    }

    public static final Creator<BabyMeta> CREATOR = new Creator<BabyMeta>() {
        @Override
        public BabyMeta createFromParcel(Parcel in) {
            return new BabyMeta(in);
        }

        @Override
        public BabyMeta[] newArray(int size) {
            return new BabyMeta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baby_selection_share);
    }
}
