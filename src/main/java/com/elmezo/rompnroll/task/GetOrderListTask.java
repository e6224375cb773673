/*
 * Describes a parameterless GET of /client/user/orders decoded into GetOrderListResult; no page or
 * filter parameters are sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetOrderListResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetOrderListTask extends RompnrollHttpReuqest<GetOrderListResult> {

    public GetOrderListTask(TaskListener<GetOrderListResult> taskListener, Class<GetOrderListResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/orders";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
