/*
 * Sends web-page shares to WeChat through one static IWXAPI. regToWx creates and registers that
 * api, and both public share methods build the same web-page message; they differ only in the
 * target scene, a chat or Moments. regToWx must run before any share, because shareWeb uses the
 * static api directly.
 */
package com.elmezo.rompnroll.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.elmezo.rompnroll.pay.wechat.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信网页分享: 会话 (shareWebMessage) 和朋友圈 (shareWXQWebMessage). regToWx 在应用启动时调用.
 */
public class WXShare {
    private static IWXAPI api;

    public static void regToWx(Context context) {
        // Uses the same APP_ID constant that WeChatPay uses.
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
    }

    public static void shareWebMessage(String title, String desc, String url, Bitmap thumb) {
        shareWeb(title, desc, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWXQWebMessage(String title, String desc, String url, Bitmap thumb) {
        shareWeb(title, desc, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareWeb(String title, String desc, String url, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // 缩略图可能还没下载好
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
