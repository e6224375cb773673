package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ValidKillResult extends HttpResult implements Parcelable {


    /**
     * The superclass fields come first, then status, message, data and meta, in the order
     * writeToParcel writes them. Each nested Parcelable is read with its own class loader.
     */
    protected ValidKillResult(Parcel in) {
        super(in);
        status = in.readInt();
        message = in.readString();
        data = in.readParcelable(SecKillInFo.class.getClassLoader());
        meta = in.readParcelable(ValidKillMeta.class.getClassLoader());
    }

    public static final Creator<ValidKillResult> CREATOR = new Creator<ValidKillResult>() {
        @Override
        public ValidKillResult createFromParcel(Parcel in) {
            return new ValidKillResult(in);
        }

        @Override
        public ValidKillResult[] newArray(int size) {
            return new ValidKillResult[size];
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
        // Written before the subclass fields because the constructor calls super(in) before
        // reading status.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(meta, flags);
    }

    public int status;
    public String message;
    public SecKillInFo data; //秒杀商品有关数据
    public ValidKillMeta meta;


}
