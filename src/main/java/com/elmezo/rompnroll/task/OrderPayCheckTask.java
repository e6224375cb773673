/*
 * Asks for the payment status of one order with a GET whose path holds the order id. The param is
 * set in the constructor and read by both getPath and addParam, so it must be non-null and carry
 * the id before the request runs.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.pay.modle.VerificationPay;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class OrderPayCheckTask extends RompnrollHttpReuqest<VerificationPay> {
    private OrderPayCheckParam mParam;

    public OrderPayCheckTask(TaskListener<VerificationPay> taskListener,
            Class<VerificationPay> mResultClassType, OrderPayCheckParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // Example: orderId "42" gives /client/user/orders/42/pay-status. A null orderId is joined
        // as the text null.
        return "/client/user/orders/" + mParam.orderId + "/pay-status";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The same id also goes into the map as order_id, next to its copy in the path.
        params.put("order_id", mParam.orderId);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class OrderPayCheckParam {
        public String orderId;
    }

}
