// Stand-in for the push SDK agent. enable makes a registration id for this process and reports it
// on the main thread; the stand-in delivers no messages by itself.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private String mRegistrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable(final IUmengRegisterCallback callback) {
        if (mRegistrationId == null) {
            mRegistrationId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = mRegistrationId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(id);
            }
        });
    }

    // 替身不投递消息, 所以不保留处理器
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void onAppStart() {
    }
}
