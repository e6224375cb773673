/*
 * Carries a course live-info response: a status code, the user's state, a message, the Live data
 * and its comments. Helper checks turn the status code and the user's state into yes/no answers
 * for callers. The object can be written to and rebuilt from an Android Parcel, where the read
 * order mirrors the write order field for field, after the parent's own fields.
 */
package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class GetCourseLiveInfoResult extends HttpResult implements Parcelable {
    private String status;
    private UserState user;
    private String message;
    private Live data;
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Live getData() {
        return data;
    }

    public void setData(Live data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserState getUser() {
        return user;
    }

    public void setUser(UserState user) {
        this.user = user;
    }

    public boolean getCourseSuccess(){
        // Each status check compares a literal against status, so a null or unrecognized status
        // makes the 200, 400 and 403 checks all false.
        return "200".equals(status);
    }

    public boolean hasNoCourse(){
        return "400".equals(status);
    }

    public boolean isNotVip(){
        return "403".equals(status);
    }

    public boolean isWaitAudit(){
        // Guards against a null user and a null user status before comparing, so either missing
        // value yields false instead of an exception; only a user status of 20 yields true.
        return user!=null && user.getStatus()!=null ? user.getStatus().equals("20") : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(status);
        dest.writeParcelable(user, flags);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        // A null comments list is written as a marker and comes back as null from
        // createTypedArrayList, so the round trip keeps null distinct from empty.
        dest.writeTypedList(comments);
    }

    protected GetCourseLiveInfoResult(Parcel in) {
        super(in);
        status = in.readString();
        user = in.readParcelable(UserState.class.getClassLoader());
        message = in.readString();
        data = in.readParcelable(Live.class.getClassLoader());
        comments = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Creator<GetCourseLiveInfoResult> CREATOR = new Creator<GetCourseLiveInfoResult>() {
        @Override
        public GetCourseLiveInfoResult createFromParcel(Parcel in) {
            return new GetCourseLiveInfoResult(in);
        }

        @Override
        public GetCourseLiveInfoResult[] newArray(int size) {
            return new GetCourseLiveInfoResult[size];
        }
    };
}
