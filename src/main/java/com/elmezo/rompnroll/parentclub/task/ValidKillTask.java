/*
 * Queries the current flash-sale session with a GET to its root path and parses the reply into
 * ValidKillResult. It sends no parameters and keeps no state, and the rewards list and per-reward
 * requests extend this path.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.ValidKillResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ValidKillTask extends RompnrollHttpReuqest<ValidKillResult> {

    public ValidKillTask(TaskListener<ValidKillResult> taskListener,
            Class<ValidKillResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/sec-kill/current";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
