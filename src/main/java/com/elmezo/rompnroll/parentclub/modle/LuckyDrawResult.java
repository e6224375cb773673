/*
 * Lucky draw response holding a status string, a LuckyDrawData payload and a LuckyDrawMeta,
 * parcelled as status, data and meta in that order.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 幸运大抽奖
 */
public class LuckyDrawResult extends HttpResult implements Parcelable {
    public String status;
    public LuckyDrawData data;
    public LuckyDrawMeta meta;

    /**
     * Reads the fields in the order writeToParcel writes them; each nested object uses its own
     * class loader so that its CREATOR can be found.
     */
    protected LuckyDrawResult(Parcel in) {
        status = in.readString();
        data = in.readParcelable(LuckyDrawData.class.getClassLoader());
        meta = in.readParcelable(LuckyDrawMeta.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(meta, flags);
    }

    public static final Creator<LuckyDrawResult> CREATOR = new Creator<LuckyDrawResult>() {
        @Override
        public LuckyDrawResult createFromParcel(Parcel in) {
            return new LuckyDrawResult(in);
        }

        @Override
        public LuckyDrawResult[] newArray(int size) {
            return new LuckyDrawResult[size];
        }
    };
}
