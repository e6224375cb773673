/*
 * Fills a PayReq from the app's WeChat constants and the prepay fields in the param, sends it
 * through a new IWXAPI, and reports the outcome through notifyResult.
 */
package com.elmezo.rompnroll.thirdpartpay;

import com.elmezo.rompnroll.pay.wechat.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用服务器给的预支付单调起微信. 调起后是否已付由服务器确认.
 */
class WeChatPay extends ThirdPartPay {

    @Override
    protected void doPay(ThirdPartPayParam param) {
        IWXAPI api = WXAPIFactory.createWXAPI(param.mActivity, Constants.APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = param.mPerPayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = param.nonceStr;
        req.timeStamp = param.timeStamp;
        req.sign = param.sign;
        // sendReq returning true only means WeChat took the request, so CODE_OK here means the
        // payment was launched, not that it was paid.
        if (api.sendReq(req)) {
            notifyResult(new ThirdPayResult(ThirdPayResult.CODE_OK, "已调起微信支付"));
        } else {
            notifyResult(new ThirdPayResult(ThirdPayResult.CODE_FAILED, "微信支付未完成"));
        }
    }
}
