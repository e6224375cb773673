package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The field set and parcel layout match CommodityMeta: before_start as a string, then
 * activity_is_end as an int.
 */
public class ValidKillMeta implements Parcelable {

    private String before_start;
    private int activity_is_end;

    /**
     * Must stay in step with writeToParcel: the string comes first, then the int.
     */
    protected ValidKillMeta(Parcel in) {
        before_start = in.readString();
        activity_is_end = in.readInt();
    }

    public static final Creator<ValidKillMeta> CREATOR = new Creator<ValidKillMeta>() {
        @Override
        public ValidKillMeta createFromParcel(Parcel in) {
            return new ValidKillMeta(in);
        }

        @Override
        public ValidKillMeta[] newArray(int size) {
            return new ValidKillMeta[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)}, the return value of this method must include the {@link
     * #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(before_start);
        dest.writeInt(activity_is_end);
    }

    public String getBefore_start() {
        return before_start;
    }

    public void setBefore_start(String before_start) {
        this.before_start = before_start;
    }

    public int getActivity_is_end() {
        return activity_is_end;
    }

    public void setActivity_is_end(int activity_is_end) {
        this.activity_is_end = activity_is_end;
    }

    public static Creator<ValidKillMeta> getCREATOR() {
        return CREATOR;
    }
}
