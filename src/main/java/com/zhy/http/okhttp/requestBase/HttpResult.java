/*
 * Base reply type that carries the HTTP status code, as a string, and an error message outside the
 * parsed body. It passes both through a Parcel in a fixed order.
 */
package com.zhy.http.okhttp.requestBase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every reply. The HTTP code and message are kept apart from the body's own fields
 * (transient, so Gson never reads them from the body).
 */
public class HttpResult implements Parcelable {

    private transient String mState;
    private transient String errMessage;

    public HttpResult() {
    }

    /**
     * Reads in the same order that writeToParcel writes: the state first, then the message.
     */
    protected HttpResult(Parcel in) {
        mState = in.readString();
        errMessage = in.readString();
    }

    public boolean isSuccess() {
        // Success means exactly three characters starting with 2: "200" and "204" pass, while
        // "401", "2000" and null do not.
        return mState != null && mState.startsWith("2") && mState.length() == 3;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mState);
        dest.writeString(errMessage);
    }

    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel in) {
            return new HttpResult(in);
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
