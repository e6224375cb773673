/*
 * Chooses Alipay for pay type 2 and WeChat Pay for any other value, unknown ones included.
 */
package com.elmezo.rompnroll.thirdpartpay;

public class ThirdPartPayFactory {

    public static ThirdPartPay create(int payType) {
        if (PayType.isAli(payType)) {
            return new AliPay();
        }
        return new WeChatPay();
    }
}
