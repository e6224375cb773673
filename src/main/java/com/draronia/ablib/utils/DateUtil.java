package com.draronia.ablib.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * time is epoch seconds as text (e.g. an order's created_at); empty gives "".
     */
    public static String formatDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * Now, for "last updated" labels.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
