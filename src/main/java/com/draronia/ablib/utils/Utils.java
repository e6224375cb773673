/*
 * Static helpers for number formatting, starting activities, reading assets through the app's util
 * class and parsing numbers with a fallback value.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

public class Utils {

    /**
     * e.g. (12.5, 2) gives "12.50".
     */
    public static String converFoatToString(double value, int decimals) {
        // Locale.US keeps the decimal point a dot on devices whose locale uses a comma; decimals
        // builds the pattern, e.g. 2 gives "%.2f".
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /**
     * Opens the dialer; callers may pass an application context, hence NEW_TASK.
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void entryActivity(Activity activity, Class<?> clx, Bundle extra) {
        Intent intent = new Intent(activity, clx);
        if (extra != null) {
            intent.putExtras(extra);
        }
        activity.startActivity(intent);
    }

    public static String getFromAssets(Context context, String path) {
        return com.elmezo.rompnroll.util.Utils.getFromAssets(context, path);
    }

    // The parsers return the default for null or malformed text.
    public static double parseDouble(String s, double def) {
        // Catching Exception covers NumberFormatException for bad text and the
        // NullPointerException Double.parseDouble throws for null.
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInt(String s, int def) {
        try {
            // For example ("12a", -1) returns -1; numbers outside the int range also fall back to
            // def.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return def;
        }
    }
}
