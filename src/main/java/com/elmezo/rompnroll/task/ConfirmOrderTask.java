/*
 * Builds a PUT that confirms an order. The order id goes into the path, and the chosen address id
 * is sent as the address_id parameter.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.ConfirmOrderResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ConfirmOrderTask extends RompnrollHttpReuqest<ConfirmOrderResult> {
    private String orderId;
    private String addressId;

    public ConfirmOrderTask(TaskListener<ConfirmOrderResult> taskListener, Class<ConfirmOrderResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Set both values before sending; orderId "5" with addressId "9" gives
     * /client/user/orders/5/confirm with address_id=9.
     */
    public void setParam(String orderId, String addressId) {
        this.orderId = orderId;
        this.addressId = addressId;
    }

    @Override
    protected String getPath() {
        return "/client/user/orders/" + orderId + "/confirm";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("address_id", addressId);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
