package com.elmezo.rompnroll.thirdpartpay;

import android.app.Activity;

/**
 * 第三方支付参数. mShouldPay 为应付金额 (分); 后四项来自服务器的 wxpay, 仅微信支付用.
 */
public class ThirdPartPayParam {
    public Activity mActivity;
    public int mShouldPay;
    public String mOrderNo;
    public String mPerPayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
