package com.draronia.ablib.utils;

import android.os.Parcel;

/**
 * Null-safe string fields for Parcelables; read in the order written.
 */
public class ParcelUtils {

    public static String readStringFromParcel(Parcel src) {
        return src.readString();
    }

    public static void writeStringToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }
}
