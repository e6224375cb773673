/*
 * Builds a GET for one order's detail, with the order id appended to /client/user/orders and no
 * parameters sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetOrderDetailResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetOrderDetailTask extends RompnrollHttpReuqest<GetOrderDetailResult> {
    private String orderId;

    public GetOrderDetailTask(TaskListener<GetOrderDetailResult> taskListener, Class<GetOrderDetailResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Call before sending; an id of "12" gives /client/user/orders/12.
     */
    public void setParam(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/client/user/orders/" + orderId;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
