/*
 * Builds a POST to /client/user/logout that sends the phone number stored by setParam as the phone
 * parameter.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.LogOutResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LogOutTask extends RompnrollHttpReuqest<LogOutResult> {
    private String phone;

    public LogOutTask(TaskListener<LogOutResult> taskListener, Class<LogOutResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Call before sending; if it is never called, addParam puts a null value under phone.
     */
    public void setParam(String phone) {
        this.phone = phone;
    }

    @Override
    protected String getPath() {
        return "/client/user/logout";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("phone", phone);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
