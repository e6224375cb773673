/*
 * Carries an activity's banner image address and state between components as a Parcelable. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them, string first
 * and then int, and the getters expose them without setters.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评选活动: the banner image and the state (10 = ended).
 */
public class TeacherActiveInfo implements Parcelable {
    private String image_url;
    private int status;

    /**
     * Reading in any other order than writeToParcel would misalign every field.
     */
    protected TeacherActiveInfo(Parcel in) {
        image_url = in.readString();
        status = in.readInt();
    }

    public static final Creator<TeacherActiveInfo> CREATOR = new Creator<TeacherActiveInfo>() {
        @Override
        public TeacherActiveInfo createFromParcel(Parcel in) {
            return new TeacherActiveInfo(in);
        }

        @Override
        public TeacherActiveInfo[] newArray(int size) {
            return new TeacherActiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeInt(status);
    }

    public String getImage_url() {
        return image_url;
    }

    public int getStatus() {
        return status;
    }
}
