// Stand-in for the WeChat open SDK factory. There is no WeChat app: every request is recorded in
// lastReq; a share counts as handed over, a pay request is refused (WeChat Pay is a billing
// service: the stand-in never pays).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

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
                return !(req instanceof PayReq);
            }
        };
    }
}
