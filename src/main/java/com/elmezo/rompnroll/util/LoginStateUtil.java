/*
 * Static helpers: login state is delegated to SettingsManager, and isEmpty is true only for null
 * or "", so a blank string such as " " counts as non-empty.
 */
package com.elmezo.rompnroll.util;

import com.elmezo.rompnroll.SettingsManager;

public class LoginStateUtil {
    public static boolean isLogin(){
        return SettingsManager.getInstance().isLogin();
    }
    public static boolean isEmpty(String parame){
        return parame==null||"".equals(parame);
    }
}
