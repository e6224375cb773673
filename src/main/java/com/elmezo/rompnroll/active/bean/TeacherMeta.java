/*
 * Holds activity metadata as two strings, before_start and baby_selection_share, and two ints,
 * submitted and activity_is_end. They are parcelled as string, int, string, int, and the teacher
 * result classes read this object through readParcelable.
 */
package com.elmezo.rompnroll.active.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherMeta implements Parcelable {

    private String before_start;
    private int submitted;
    private String baby_selection_share;
    private int activity_is_end;

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public String getBaby_selection_share() {
        return baby_selection_share;
    }

    public void setBaby_selection_share(String baby_selection_share) {
        this.baby_selection_share = baby_selection_share;
    }

    public String getBefore_start() {
        return before_start;
    }

    public void setBefore_start(String before_start) {
        this.before_start = before_start;
    }

    public static final Creator<TeacherMeta> CREATOR = new Creator<TeacherMeta>() {
        @Override
        public TeacherMeta createFromParcel(Parcel in) {
            return new TeacherMeta(in);
        }

        @Override
        public TeacherMeta[] newArray(int size) {
            return new TeacherMeta[size];
        }
    };

    public static Parcelable.Creator<TeacherMeta> getCREATOR() {
        return CREATOR;
    }

    /**
     * The field order here and in writeToParcel must match one for one. Swapping the two strings
     * or the two ints would not throw, but it would silently exchange their values.
     */
    protected TeacherMeta(Parcel in) {
        before_start = in.readString();
        submitted = in.readInt();
        baby_selection_share = in.readString();
        activity_is_end = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(before_start);
        dest.writeInt(submitted);
        dest.writeString(baby_selection_share);
        dest.writeInt(activity_is_end);
    }

    /**
     * activity_is_end is parcelled last, though its accessors sit at the end of the class. It is a
     * plain int with no range check.
     */
    public int getActivity_is_end() {
        return activity_is_end;
    }

    public void setActivity_is_end(int activity_is_end) {
        this.activity_is_end = activity_is_end;
    }
}
