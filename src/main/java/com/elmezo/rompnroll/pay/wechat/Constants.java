/*
 * Holds the WeChat app id and merchant id as compile-time constants; AppRegister registers with
 * APP_ID.
 */
package com.elmezo.rompnroll.pay.wechat;

/**
 * 常量
 */
public class Constants {

    /**
     * APP_ID 替换为你的应用从官方网站申请到的合法appId
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

}
