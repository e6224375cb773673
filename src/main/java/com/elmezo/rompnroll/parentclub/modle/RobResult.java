/*
 * Response carrying a message, an OrderResult and an integer status, all as public fields.
 */
package com.elmezo.rompnroll.parentclub.modle;

import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 抢货
 */
public class RobResult extends HttpResult {
    public String message;
    public OrderResult order;
    public int status;


}
