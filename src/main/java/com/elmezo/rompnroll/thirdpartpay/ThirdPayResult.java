/*
 * An immutable code and message pair; isFailed is true for any code other than CODE_OK, not only
 * for CODE_FAILED.
 */
package com.elmezo.rompnroll.thirdpartpay;

/**
 * 第三方支付的结果. 不失败只表示交给服务器确认 (PayCheckingActivity), 不等于已付.
 */
public class ThirdPayResult {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    public final int mCode;
    public final String mMessage;

    public ThirdPayResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public boolean isFailed() {
        return mCode != CODE_OK;
    }
}
