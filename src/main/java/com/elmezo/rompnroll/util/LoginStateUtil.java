package com.elmezo.rompnroll.util;

import com.elmezo.rompnroll.SettingsManager;

public class LoginStateUtil {
    public static boolean isLogin(){
        SettingsManager mManager=SettingsManager.getInstance();
        return mManager.isLogin();
    }
    public static boolean isEmpty(String parame){
        // Only null and "" count as empty; whitespace does not.
        return parame==null||"".equals(parame);
    }
}
