/*
 * Formats the current moment, to the minute, in the device's default time zone and locale.
 */
package com.elmezo.rompnroll.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgeUtils {

    /**
     * 当前时间，用作"上次更新"的时间文字
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
