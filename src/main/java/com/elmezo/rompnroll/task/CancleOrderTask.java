/*
 * Builds a PUT that cancels one order, whose id is placed in the URL path; no parameters are sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.CancelOrderResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancleOrderTask extends RompnrollHttpReuqest<CancelOrderResult> {
    private String orderId;

    public CancleOrderTask(TaskListener<CancelOrderResult> taskListener, Class<CancelOrderResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Call before sending; an id of "100" yields /client/user/orders/100/cancel.
     */
    public void setParam(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/client/user/orders/" + orderId + "/cancel";
    }

    /**
     * Empty because the order id is carried in the path only.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
