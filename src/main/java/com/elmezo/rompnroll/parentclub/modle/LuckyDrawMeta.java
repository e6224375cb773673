/*
 * Meta block of the lucky draw response: the lottery_times count and the before_start string. Gson
 * maps these fields from JSON, and the class can travel in a Parcel.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 幸运大抽奖对应meta字段
 */
public class LuckyDrawMeta implements Parcelable {
    /**
     * Gson fills these camelCase fields from the snake_case JSON keys given in the annotations.
     */
    @SerializedName("lottery_times")
    private int lotteryTimes;
    @SerializedName("before_start")
    private String beforeStart;

    public int getLotteryTimes() {
        return lotteryTimes;
    }

    public void setLotteryTimes(int lotteryTimes) {
        this.lotteryTimes = lotteryTimes;
    }

    public String getBeforeStart() {
        return beforeStart;
    }

    public void setBeforeStart(String beforeStart) {
        this.beforeStart = beforeStart;
    }
    /**
     * Returns the same static CREATOR declared below.
     */
    public static Creator<LuckyDrawMeta> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<LuckyDrawMeta> CREATOR = new Creator<LuckyDrawMeta>() {
        @Override
        public LuckyDrawMeta createFromParcel(Parcel in) {
            return new LuckyDrawMeta(in);
        }

        @Override
        public LuckyDrawMeta[] newArray(int size) {
            return new LuckyDrawMeta[size];
        }
    };

    /**
     * Reads lotteryTimes and then beforeStart, the order writeToParcel uses; changing only one
     * method would mix up the values.
     */
    protected LuckyDrawMeta(Parcel in) {
        lotteryTimes = in.readInt();
        beforeStart = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lotteryTimes);
        dest.writeString(beforeStart);
    }
}
