/*
 * Starts payment of an order with a PUT to that order's payment path, sending the order id and the
 * chosen channel. The param comes in through the constructor and is read by both getPath and
 * addParam, so it must be non-null when the request runs.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.pay.modle.PayResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class OrderPayTask extends RompnrollHttpReuqest<PayResult> {
    private OrderPayParam mParam;

    public OrderPayTask(TaskListener<PayResult> taskListener,
            Class<PayResult> mResultClassType, OrderPayParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // Example: order_id "42" gives /client/user/orders/42/payment.
        return "/client/user/orders/" + mParam.order_id + "/payment";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("order_id", mParam.order_id);
        // The payway field is sent under the key channel.
        params.put("channel", mParam.payway);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    public static class OrderPayParam {
        public String order_id;
        public String payway;
        public String price;
    }


}
