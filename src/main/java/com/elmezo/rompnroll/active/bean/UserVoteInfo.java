/*
 * Holds a user's vote summary: a center name and a vote count. Gson fills it from the JSON keys
 * center_name and voted_num, and it is passed on as a Parcelable.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserVoteInfo implements Parcelable {

    /**
     * Gson matches on the annotation strings, not the field names. A field can be renamed freely,
     * but the annotation value must keep matching the JSON key.
     */
    @SerializedName("center_name")
    private String centerName;
    @SerializedName("voted_num")
    private int voteNum;

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public static final Creator<UserVoteInfo> CREATOR = new Creator<UserVoteInfo>() {
        @Override
        public UserVoteInfo createFromParcel(Parcel in) {
            return new UserVoteInfo(in);
        }

        @Override
        public UserVoteInfo[] newArray(int size) {
            return new UserVoteInfo[size];
        }
    };

    public static Parcelable.Creator<UserVoteInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Empty constructor for building an instance and then setting its fields.
     */
    public UserVoteInfo() {

    }

    protected UserVoteInfo(Parcel in) {
        centerName = in.readString();
        voteNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(centerName);
        dest.writeInt(voteNum);
    }
}
