/*
 * Describes a parameterless GET of /client/user/status decoded as GetUserStateResult. It matches
 * CheckIndentityTask in path, method and result type.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetUserStateTask extends RompnrollHttpReuqest<GetUserStateResult> {

    public GetUserStateTask(TaskListener<GetUserStateResult> taskListener, Class<GetUserStateResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/status";
    }

    /**
     * No parameters are sent.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
