/*
 * Switches push notifications for the user with a PUT to the profile path and a single accept_push
 * field. The value given to setParam is sent unchanged. Without setParam the key is still put,
 * with a null value.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.PushSwitchResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class PushSwitchTask extends RompnrollHttpReuqest<PushSwitchResult> {

    /**
     * No format is checked here, so the caller decides what value to send.
     */
    private String accept_push;

    public PushSwitchTask(TaskListener<PushSwitchResult> taskListener, Class<PushSwitchResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }


    public void setParam(String accept_push){
        this.accept_push = accept_push;
    }

    @Override
    protected String getPath() {
        return "/client/user/profile";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // This uses the same path and method as UpdateUserInfoTask, but the key is always
        // accept_push.
        params.put("accept_push", accept_push);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
