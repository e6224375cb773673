/*
 * Posts to /client/user/certificate/order with no parameters of its own, so the user is identified
 * only by the access token that the base request class adds when logged in.
 */
package com.elmezo.rompnroll.myinfo.task;

import com.elmezo.rompnroll.myinfo.modle.CreateOrderResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 购买证书: creates an order for the printed certificate.
 */
public class CreateOrderTask extends RompnrollHttpReuqest<CreateOrderResult> {

    public CreateOrderTask(TaskListener<CreateOrderResult> taskListener,
            Class<CreateOrderResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/certificate/order";
    }

    /**
     * Adds nothing, so the form body holds at most the access token.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
