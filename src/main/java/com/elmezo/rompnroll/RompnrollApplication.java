/*
 * Sets up the process at startup. It stores this object and its context in static fields, installs
 * two bundled certificates into OkHttpUtils, and opens the private "config" preferences. It makes
 * a Picasso built on the shared OkHttp client the global instance, then registers WeChat sharing
 * and Umeng push. The push registration id is saved to SettingsManager. Custom push messages are
 * passed to PushMessageProcessor on the main thread.
 */
package com.elmezo.rompnroll;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.net.OkHttpDownLoader;
import com.elmezo.rompnroll.push.PushMessageProcessor;
import com.elmezo.rompnroll.share.WXShare;
import com.elmezo.rompnroll.util.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

public class RompnrollApplication extends Application {

    private SharedPreferences mSp;
    private static Context context;
    /**
     * Set in onCreate, and null before the application has been created.
     */
    public static  RompnrollApplication mINSTANCE = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mINSTANCE = this;
        initHttps();
        mSp = getSharedPreferences("config", MODE_PRIVATE);
        context = this;
        Picasso picasso = new Picasso.Builder(this).downloader(new OkHttpDownLoader(OkHttpUtils.getInstance().getOkHttpClient())).build();
        // Picasso accepts a singleton only once and only before its default instance is used, so
        // this belongs at startup.
        Picasso.setSingletonInstance(picasso);

        initWeiChat();
        initUmengPush();

    }

    private void initWeiChat() {
        WXShare.regToWx(this);
    }

    private void initHttps() {
        try {
            // Opening both assets first only logs which file is missing. Failures are printed and
            // startup continues.
            getAssets().open("cer.cer");
            getAssets().open("der.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Passes der.cer first and then cer.cer. An IOException leaves OkHttpUtils without
            // these certificates.
            OkHttpUtils.setCertificates(getAssets().open("der.cer"), getAssets().open("cer.cer"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initUmengPush() {

        LogUtils.info("device_token", "initUmengPush");

        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(final String registrationId) {
                Log.d("device_token", "tokenid" + registrationId);
                // new Handler() binds to the Looper of the thread running this callback, so the
                // save runs on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("device_token", "tokenid" + registrationId);
                        SettingsManager.getInstance().setPushId(registrationId);
                    }
                });
            }
        });
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Uses the main Looper explicitly so the processor always runs on the UI thread.
                // msg.custom is the message's custom payload text.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        PushMessageProcessor.getInstance().onReceiveMessage(context, msg.custom);
                    }
                });
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // Called after the message handler is set, so the handler is in place when the push agent
        // starts.
        PushAgent.getInstance(this).onAppStart();

    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }


    public SharedPreferences getSharedPreferences() {
        return mSp;
    }

}
