/*
 * Banner image of the current seckill round, carried between screens as a Parcelable that holds
 * the single image_url string.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秒杀活动: the banner of the current round.
 */
public class SecKillInFo implements Parcelable {
    private String image_url;

    /**
     * The single field is read back exactly as writeToParcel wrote it; a new field must be added
     * to both methods in the same position.
     */
    protected SecKillInFo(Parcel in) {
        image_url = in.readString();
    }

    public static final Creator<SecKillInFo> CREATOR = new Creator<SecKillInFo>() {
        @Override
        public SecKillInFo createFromParcel(Parcel in) {
            return new SecKillInFo(in);
        }

        @Override
        public SecKillInFo[] newArray(int size) {
            return new SecKillInFo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
    }

    public String getImage_url() {
        return image_url;
    }
}
