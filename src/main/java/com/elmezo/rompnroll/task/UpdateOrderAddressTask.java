/*
 * Changes the address attached to an order with a PUT to that order's address path. One setParam
 * call supplies the order id, which goes into the path, and the address id, which goes into
 * address_id. Call it before the request runs, because getPath and addParam read these fields.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.UpdateOrderAddressResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class UpdateOrderAddressTask extends RompnrollHttpReuqest<UpdateOrderAddressResult> {
    private String orderId;
    private String addressId;
    public UpdateOrderAddressTask(TaskListener<UpdateOrderAddressResult> taskListener,
            Class<UpdateOrderAddressResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        // Example: orderId "42" gives /client/user/orders/42/address. RewardTask builds on the
        // same order path with a different last segment.
        return "/client/user/orders/" + this.orderId + "/address";
    }

    public void setParam(String orderId, String addressId) {
        this.orderId = orderId;
        this.addressId = addressId;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("address_id", this.addressId);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
