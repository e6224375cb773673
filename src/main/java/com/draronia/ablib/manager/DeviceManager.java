/*
 * Collects device facts once for the whole process: screen size as "height*width" and the
 * telephony device and subscriber ids. The first getInstance call builds the instance from its
 * context, and later calls return it and ignore their context. The volatile field with a second
 * check inside the lock ensures only one instance is built under concurrent first calls.
 */
package com.draronia.ablib.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceManager {
    private static volatile DeviceManager INSTANCE = null;
    private String mResolution;
    private String mIMEI = "";
    private String mIMSI = "";

    private DeviceManager() {

    }

    private DeviceManager(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height comes first, for example "1920*1080".
        mResolution = display.getHeight() + "*" + display.getWidth();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Each id keeps its "" default when the service or that id is null.
        if (telephonyManager != null) {
            if(telephonyManager.getDeviceId() != null){
                mIMEI = telephonyManager.getDeviceId();
            }
            if(telephonyManager.getSubscriberId() != null){
                mIMSI = telephonyManager.getSubscriberId();
            }

        }
    }

    private static class SingletonHolder {
    }

    public static final DeviceManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getIMSI(){
        Log.i("TAG", "getIMSI");
        return mIMSI;
    }

}
