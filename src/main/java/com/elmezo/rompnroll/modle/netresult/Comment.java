/*
 * Carries one live comment between components as a Parcelable: writeToParcel writes the four
 * strings, and the Parcel constructor reads them back.
 */
package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播评论: the poster's avatar and masked phone, the text and the staff reply (may be empty).
 */
public class Comment implements Parcelable {
    private String user_avatar_url;
    private String mosaic_user_phone;
    private String content;
    private String reply;

    /**
     * Fields must be read in the order writeToParcel writes them (avatar url, phone, content,
     * reply); changing one order without the other misreads every later field.
     */
    protected Comment(Parcel in) {
        user_avatar_url = in.readString();
        mosaic_user_phone = in.readString();
        content = in.readString();
        reply = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Comment objects, singly or in
     * arrays, from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_avatar_url);
        dest.writeString(mosaic_user_phone);
        dest.writeString(content);
        dest.writeString(reply);
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public String getMosaic_user_phone() {
        return mosaic_user_phone;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }
}
