/*
 * Builds one line with the brand, model, Android release, SDK level and screen size in pixels,
 * logs it at info level and returns it.
 */
package com.elmezo.rompnroll.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    /**
     * 收集设备信息（型号、系统版本、分辨率）并写入日志
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first: a screen 720 px wide and 1280 px tall gives "1280*720".
        String info = "brand=" + Build.BRAND + ",model=" + Build.MODEL
                + ",os=" + Build.VERSION.RELEASE + ",sdk=" + Build.VERSION.SDK_INT
                + ",resolution=" + dm.heightPixels + "*" + dm.widthPixels;
        LogUtils.info(TAG, info);
        return info;
    }
}
