/*
 * Holds the Alipay code and the check for it; every other value counts as not Alipay.
 */
package com.elmezo.rompnroll.thirdpartpay;

/**
 * 支付方式: 1 微信, 2 支付宝
 */
public class PayType {
    public static final int ALI = 2;

    public static boolean isAli(int payType) {
        return payType == ALI;
    }
}
