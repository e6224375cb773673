/*
 * Holds a teacher detail response and parcels it after the HttpResult part: detail data, a time
 * string, the user's vote info, a status code and a meta block. Fields are private behind getters
 * and setters, and the Creator can also be reached through getCREATOR.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 老师投票界面结果
 */
public class TeacherDetailResult extends HttpResult {

    private TeacherDetailInfo data;
    private String time;
    private UserVoteInfo user;

    public UserVoteInfo getUser() {
        return user;
    }

    public void setUser(UserVoteInfo user) {
        this.user = user;
    }

    /**
     * status and meta are declared below the user accessors but are still parcelled after user, in
     * the order data, time, user, status, meta.
     */
    private int status;
    private TeacherMeta meta;

    public static final Creator<TeacherDetailResult> CREATOR = new Creator<TeacherDetailResult>() {
        @Override
        public TeacherDetailResult createFromParcel(Parcel in) {
            return new TeacherDetailResult(in);
        }

        @Override
        public TeacherDetailResult[] newArray(int size) {
            return new TeacherDetailResult[size];
        }
    };

    public static Parcelable.Creator<TeacherDetailResult> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads back what writeToParcel writes, in the same order. Nested objects come from
     * readParcelable with each class's own class loader, so a null written by writeParcelable
     * comes back as null.
     */
    protected TeacherDetailResult(Parcel in) {
        super(in);
        data = in.readParcelable(TeacherDetailInfo.class.getClassLoader());
        time = in.readString();
        user = in.readParcelable(UserVoteInfo.class.getClassLoader());
        status = in.readInt();
        meta = in.readParcelable(TeacherMeta.class.getClassLoader());
    }

    public void setData(TeacherDetailInfo data) {
        this.data = data;
    }

    public TeacherDetailInfo getData() {
        return data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
        dest.writeString(time);
        dest.writeParcelable(user, flags);
        dest.writeInt(status);
        dest.writeParcelable(meta, flags);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TeacherMeta getMeta() {
        return meta;
    }

    public void setMeta(TeacherMeta meta) {
        this.meta = meta;
    }
}
