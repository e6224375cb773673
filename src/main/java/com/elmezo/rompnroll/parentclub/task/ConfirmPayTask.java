/*
 * Sends a PUT that confirms an existing order, using the ConfirmPayParam given at construction.
 * The order id goes into the path and the delivery address id goes into the parameters.
 */
package com.elmezo.rompnroll.parentclub.task;

import android.util.Log;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.ConfirmPay;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ConfirmPayTask extends RompnrollHttpReuqest<ConfirmPay> {


    public ConfirmPayParam mParam;

    public ConfirmPayTask(TaskListener<ConfirmPay> taskListener,
            Class<ConfirmPay> mResultClassType,ConfirmPayParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // For example, order_id "42" gives /client/user/orders/42/confirm. mParam must be non-null
        // by the time this runs.
        return "/client/user/orders/" +  mParam.order_id + "/confirm";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        Log.d("task", mParam.user_address_id);
        // The field user_address_id is sent under the key address_id.
        params.put("address_id", mParam.user_address_id);

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    public static class ConfirmPayParam{
        public String user_address_id;
        public String order_id;

    }
}
