/*
 * Reacts to an expired login reported by a server error code: it shows a toast, calls
 * SettingsManager.logOut, broadcasts ACTION_LOGIN_OUT and starts MainActivity.
 */
package com.elmezo.rompnroll.util;

import android.content.Context;
import android.content.Intent;

import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.SettingsManager;

public class CommenExceptionTools {
    /**
     * Only error code "401" is handled; all others are ignored.
     */
    public static void dealException(Context context, String errorcode, String
            message) {
        // Calling equals on the literal lets a null errorcode fall through without error.
        if ("401".equals(errorcode)) {
            UIUtils.showShortToastInCenter(context, "登录过期，请重新登录");
            sendLogOutBroadCast(context);
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK allows starting from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void sendLogOutBroadCast(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGIN_OUT");
        // logOut is called before the broadcast is sent.
        SettingsManager.getInstance().logOut();
        context.sendBroadcast(intent);
    }
}
