/*
 * Claims an order's reward with a PUT to that order's rewarding path, sending the chosen address
 * id. A single setParam call supplies both values: the order id goes into the path and the address
 * id into the map.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.RewardResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RewardTask extends RompnrollHttpReuqest<RewardResult> {
    private String orderId;
    private String addressId;

    public RewardTask(TaskListener<RewardResult> taskListener,
            Class<RewardResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(String orderId,String addressId){
        this.orderId = orderId;
        this.addressId = addressId;
    }

    @Override
    protected String getPath() {
        // Example: orderId "42" gives /client/user/orders/42/rewarding. Before setParam the path
        // contains the text null.
        return "/client/user/orders/" + orderId + "/rewarding";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Same address_id key as UpdateOrderAddressTask; only the path segment differs.
        params.put("address_id", addressId);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
