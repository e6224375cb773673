package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

/**
 * The constructor and writeToParcel pass through HttpResult first, then the fields declared here.
 */
public class TeacherActiveAllResult extends HttpResult {

    public int status;
    public String message;
    public List<TeacherDetailInfo> data;
    public TeacherActiveInfo activity;
    public TeacherMeta meta;
    public UserVoteInfo user;

    public static final Creator<TeacherActiveAllResult> CREATOR = new Creator<TeacherActiveAllResult>() {
        @Override
        public TeacherActiveAllResult createFromParcel(Parcel in) {
            return new TeacherActiveAllResult(in);
        }

        @Override
        public TeacherActiveAllResult[] newArray(int size) {
            return new TeacherActiveAllResult[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: the HttpResult part, status, message, data,
     * activity, meta, user. Any reordering must be made in both methods.
     */
    protected TeacherActiveAllResult(Parcel in) {
        super(in);
        status = in.readInt();
        message = in.readString();
        // When a null list was written, this returns null rather than an empty list.
        data = in.createTypedArrayList(TeacherDetailInfo.CREATOR);
        activity = in.readParcelable(TeacherActiveInfo.class.getClassLoader());
        meta = in.readParcelable(TeacherMeta.class.getClassLoader());
        user = in.readParcelable(UserVoteInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(data);
        dest.writeParcelable(activity, flags);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(user, flags);
    }

}
