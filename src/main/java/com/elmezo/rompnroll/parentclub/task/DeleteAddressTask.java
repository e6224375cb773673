/*
 * Sends a DELETE for one saved user address and parses the reply into the generic HttpResult. The
 * address is named by an id that setId stores before the request runs.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class DeleteAddressTask extends RompnrollHttpReuqest<HttpResult> {

    private String id;

    public DeleteAddressTask(TaskListener<HttpResult> taskListener,
            Class<HttpResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        // For example, id "7" gives /client/user/user-address/7, and an unset id is joined in as
        // "null".
        return "/client/user/user-address/" + id;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "DELETE";
    }

    public void setId(String id) {
        this.id = id;
    }
}
