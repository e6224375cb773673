/*
 * Lucky-draw banner and its time window, held as the strings received and carried between screens
 * as a Parcelable. There are no setters, and the only constructor reads a Parcel. The fields are
 * therefore filled only by unparceling or by reflection such as Gson's.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抽奖活动: the banner and the window, started_at and end_at in epoch seconds.
 */
public class LuckyDrawData implements Parcelable {
    private String image_url;
    private String started_at;
    private String end_at;

    /**
     * Reads image_url, started_at and end_at in the order writeToParcel writes them.
     */
    protected LuckyDrawData(Parcel in) {
        image_url = in.readString();
        started_at = in.readString();
        end_at = in.readString();
    }

    public static final Creator<LuckyDrawData> CREATOR = new Creator<LuckyDrawData>() {
        @Override
        public LuckyDrawData createFromParcel(Parcel in) {
            return new LuckyDrawData(in);
        }

        @Override
        public LuckyDrawData[] newArray(int size) {
            return new LuckyDrawData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(started_at);
        dest.writeString(end_at);
    }

    public String getImage_url() {
        return image_url;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getEnd_at() {
        return end_at;
    }
}
