// Stand-in for the WeChat open SDK factory. There is no WeChat app: every request is recorded in
// lastReq and counts as handed over. WeChat Pay is a billing service: a pay request is only
// submitted, nothing pays it, so the server's pay check finds the order unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** 最近一次发给微信的请求 */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}
