/*
 * Models an order-creation response, adding an integer status and the created order to the common
 * HttpResult fields.
 */
package com.elmezo.rompnroll.myinfo.modle;

import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class CreateOrderResult extends HttpResult {
    public int status;
    public OrderResult order;
}
