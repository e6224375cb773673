package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;

/**
 * The user block of the live-course reply; status "20" = waiting for audit.
 */
public class UserState extends UserStates {

    protected UserState(Parcel in) {
        super(in);
    }

    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel in) {
            return new UserState(in);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };
}
