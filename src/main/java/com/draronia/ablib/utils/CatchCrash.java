package com.draronia.ablib.utils;

import android.content.Context;

import com.elmezo.rompnroll.util.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the stack trace of an uncaught exception to the crash log on external storage, then
 * hands the exception on to the handler that was there before.
 */
public class CatchCrash implements Thread.UncaughtExceptionHandler {

    private static CatchCrash sInstance = new CatchCrash();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CatchCrash getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Splash may call this again; installing twice would make this its own default.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        Utils.saveCrashInfo2File(sw.toString());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
