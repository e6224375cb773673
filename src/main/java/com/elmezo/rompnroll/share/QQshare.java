/*
 * Static helpers for sharing to QQ through the Tencent SDK. isQQInstalled asks the package manager
 * about the QQ package. getInstance lazily creates one Tencent object and caches it in a static
 * field. shareMessage sends a link share through that cached object, so getInstance must run
 * before shareMessage, which reads mTencent directly.
 */
package com.elmezo.rompnroll.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQshare {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static Tencent mTencent;

    /**
     * 判断 用户 是否 安装 QQ
     */
    public static final boolean isQQInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException when the package is absent, so
            // reaching the return below means it was found.
            pm.getApplicationInfo("com.tencent.mobileqq",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Tencent getInstance(Context context) {

        // Created on the first call only; later calls return the same instance whatever context
        // they pass.
        if (mTencent == null)
            mTencent = Tencent.createInstance(APP_ID, context);
        return mTencent;
    }

    /**
     * 分享连接
     */

    public static void shareMessage(Activity activity, ShareMessage message, IUiListener listener) {
        // Copies the message's title, target URL and summary into the Bundle handed to shareToQQ,
        // and the listener receives the outcome.
        Bundle params = new Bundle();
        params.putString("title", message.getTitle());
        params.putString("targetUrl", message.getTargetUrl());
        params.putString("summary", message.getSummery());
        mTencent.shareToQQ(activity, params, listener);
    }
}
