/*
 * Holds shared constants: string keys named as actions and intent extras, and two int codes.
 * MainActivity reads EXTRA_TARGET_INDEX as the intent extra that picks the tab to show. Several
 * values equal their own names. Keys are matched by exact string equality, so two constants with
 * the same value would be treated as the same key.
 */
package com.elmezo.rompnroll;

public class Const {
    public static final String ACTION_REFRESH_ORDER_LIST = "LOGIN";
    public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
    public static final String ACTION_LOGIN_IN = "ACTION_LOGIN_IN";
    public static final String UPDATE_VALUE = "UPDATE_VALUE";
    public static final String UPDATE_KEY = "UPDATE_KEY";
    public static final String COURSE_INFO = "COURSE_INFO";
    public static final String IS_FROM_REGIST = "IS_FROM_REGIST";
    public static final String ACTION_REFRESH_MY_ORDER = "ACTION_REFRESH_MY_ORDER";
    public static final String ACTION_REFRESH_ORDER = "ACTION_REFRESH_ORDER";
    public static final String ACTION_USER_INFO_UPDATE = "ACTION_USER_INFO_UPDATE";
    public static final String ACTION_REFRESH_MYINFO = "ACTION_REFRESH_MYINFO";
    public static final String ACTION_BEGIN_ROB = "ACTION_BEGIN_ROB";
    public static final String IS_FIRST = "isfirst";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String PUSH_MESSAGE = "PUSH_MESSAGE";
    public static final String ACTION_DELETE_ADDRESS = "ACTION_DELETE_ADDRESS";
    public static final String EXTRA_ADDRESS_ID = "EXTRA_ADDRESS_ID";
    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    public static final String EXTRA_SERIAL_NUM = "EXTRA_SERIAL_NUM";
    public static final String EXTRA_ORDER_PRICE = "EXTRA_ORDER_PRICE";
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    public static final String EXTRA_TARGET_INDEX = "EXTRA_TARGET_INDEX";
    public static final String AUDIT_FAIL_MSG = "AUDIT_FAIL_MSG";

    /**
     * Plain ints, distinct from each other.
     */
    public static final int ACTION_COMPARY_ADDRESS = 10000;
    public static final int ACTION_LOGIN = 10001;


}
