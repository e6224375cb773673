/*
 * Describes a POST to /client/app/active with no parameters, decoded as ActiveResult; path, method
 * and the empty parameter map come from the RompnrollHttpReuqest overrides.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.ActiveResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ActiveTask extends RompnrollHttpReuqest<ActiveResult> {

    public ActiveTask(TaskListener<ActiveResult> taskListener, Class<ActiveResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/app/active";
    }

    /**
     * Nothing is added; the request carries no fields.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "POST";
    }


}
