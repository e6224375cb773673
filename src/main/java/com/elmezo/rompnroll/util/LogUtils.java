/*
 * Writes info-level logcat lines; String.valueOf turns a null message into "null".
 */
package com.elmezo.rompnroll.util;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
