/*
 * Sends a PUT to claim one flash-sale reward and parses the reply into RobResult. The reward id is
 * set through setId before the request runs, and no parameters are added.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.RobResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RobTask extends RompnrollHttpReuqest<RobResult> {

    private String id;

    public RobTask(TaskListener<RobResult> taskListener, Class<RobResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        // For example, id "5" gives /client/sec-kill/current/rewards/5/rob, which is the detail
        // path of the same reward plus /rob.
        return "/client/sec-kill/current/rewards/" + id + "/rob";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    public void setId(String id) {
        this.id = id;
    }
}
