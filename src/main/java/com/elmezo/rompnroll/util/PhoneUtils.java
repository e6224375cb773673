/*
 * Checks a mainland mobile number by regex; a null argument throws NullPointerException.
 */
package com.elmezo.rompnroll.util;

public class PhoneUtils {

    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean checkPhoneNum(String phoneNum) {
        return phoneNum.matches("^1[3-9]\\d{9}$");
    }
}
