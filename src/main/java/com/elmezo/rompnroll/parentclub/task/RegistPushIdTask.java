/*
 * Registers a push id with the server by POSTing it under the key push_id. setParam stores the id,
 * and it is read only when parameters are built, so setParam must come before the request runs.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.modle.netresult.RegistPushIdResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RegistPushIdTask extends RompnrollHttpReuqest<RegistPushIdResult> {

    private String pushId;

    public RegistPushIdTask(TaskListener<RegistPushIdResult> taskListener,
            Class<RegistPushIdResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(String pushId){
        this.pushId = pushId;
    }

    @Override
    protected String getPath() {
        return "/client/user/push-id";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // If setParam was never called, the value put here is null.
        params.put("push_id", pushId);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
