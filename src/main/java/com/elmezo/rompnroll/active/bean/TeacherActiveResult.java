/*
 * Holds an activity response: meta, user and activity objects plus a status code and message. It
 * moves them through a Parcel, with the HttpResult part handled first by the super calls and then
 * this class's fields in one fixed order.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 活动数据
 */
public class TeacherActiveResult extends HttpResult {

    public TeacherMeta meta;
    public UserVoteInfo user;
    public TeacherActiveInfo activity;
    public int status;
    public String message;

    public TeacherActiveResult() {
        super();
    }

    public static final Creator<TeacherActiveResult> CREATOR = new Creator<TeacherActiveResult>() {
        @Override
        public TeacherActiveResult createFromParcel(Parcel in) {
            return new TeacherActiveResult(in);
        }

        @Override
        public TeacherActiveResult[] newArray(int size) {
            return new TeacherActiveResult[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes: meta, user, activity, status, message.
     * A change in one method needs the same change in the other, or later fields read misaligned
     * data.
     */
    protected TeacherActiveResult(Parcel in) {
        super(in);
        meta = in.readParcelable(TeacherMeta.class.getClassLoader());
        user = in.readParcelable(UserVoteInfo.class.getClassLoader());
        activity = in.readParcelable(TeacherActiveInfo.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(activity, flags);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
