/*
 * Describes a parameterless GET of /client/user/profile, with the reply decoded into
 * GetUserInfoResult through the RompnrollHttpReuqest overrides.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetUserInfoResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetUserInfoTask extends RompnrollHttpReuqest<GetUserInfoResult> {

    public GetUserInfoTask(TaskListener<GetUserInfoResult> taskListener, Class<GetUserInfoResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/profile";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
