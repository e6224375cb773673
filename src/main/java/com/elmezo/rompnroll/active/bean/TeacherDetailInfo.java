/*
 * Parcelable wrapper of a nominated teacher with its vote total and this user's vote flag. The
 * nested TeacherInfo is written with writeParcelable and read back with its class loader, and the
 * three fields travel in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参选老师: the teacher, the vote count and whether this user votes for them (1) or not (0).
 */
public class TeacherDetailInfo implements Parcelable {
    private TeacherInfo teacher;
    /**
     * The vote total is kept as text, as received.
     */
    private String total;
    private int voted;

    protected TeacherDetailInfo(Parcel in) {
        // The TeacherInfo class loader lets readParcelable find the nested type's CREATOR; a null
        // written teacher reads back as null.
        teacher = in.readParcelable(TeacherInfo.class.getClassLoader());
        total = in.readString();
        voted = in.readInt();
    }

    public static final Creator<TeacherDetailInfo> CREATOR = new Creator<TeacherDetailInfo>() {
        @Override
        public TeacherDetailInfo createFromParcel(Parcel in) {
            return new TeacherDetailInfo(in);
        }

        @Override
        public TeacherDetailInfo[] newArray(int size) {
            return new TeacherDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(teacher, flags);
        dest.writeString(total);
        dest.writeInt(voted);
    }

    public TeacherInfo getTeacher() {
        return teacher;
    }

    public String getTotal() {
        return total;
    }

    public int getVoted() {
        return voted;
    }
}
