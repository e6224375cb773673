// Stand-in for the push SDK agent. enable makes a registration id for this process and reports it
// on the main thread; deliverCustomMessage hands a custom message to the registered handler, as the
// push service does on delivery (the stand-in receives nothing by itself).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private String mRegistrationId;
    private UmengMessageHandler mMessageHandler;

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

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void deliverCustomMessage(Context context, String custom) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        mMessageHandler.dealWithCustomMessage(context, msg);
    }

    public void onAppStart() {
    }
}
