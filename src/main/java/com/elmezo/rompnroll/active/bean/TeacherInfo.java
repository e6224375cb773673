/*
 * Teacher profile parsed from JSON by Gson, where SerializedName maps the snake_case keys onto the
 * camelCase fields, and passed between components as a Parcelable. All six fields are strings,
 * written and read in the same order: id, name, chineseName, desc, avatarUrl, certUrl.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 老师资料; name is the English name.
 */
public class TeacherInfo implements Parcelable {
    private String id;
    private String name;
    @SerializedName("chinese_name")
    private String chineseName;
    private String desc;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("cert_url")
    private String certUrl;

    /**
     * A new field must go in at the same position here and in writeToParcel, or every later field
     * shifts.
     */
    protected TeacherInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        chineseName = in.readString();
        desc = in.readString();
        avatarUrl = in.readString();
        certUrl = in.readString();
    }

    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return new TeacherInfo(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(chineseName);
        dest.writeString(desc);
        dest.writeString(avatarUrl);
        dest.writeString(certUrl);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getDesc() {
        return desc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCertUrl() {
        return certUrl;
    }
}
