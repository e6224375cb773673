/*
 * Reads the context's display metrics once in the constructor and returns their pixel width and
 * height, as they were at construction time.
 */
package com.draronia.ablib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class DevicesUtil {

    private DisplayMetrics mMetrics;

    public DevicesUtil(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public int getDisplayHeight() {
        return mMetrics.heightPixels;
    }

    public int getDisplayWidth() {
        return mMetrics.widthPixels;
    }
}
