/*
 * Requests the newest app version with a GET to a fixed path with no parameters, and its result
 * type is VersionCheckResult. VersionChecker creates a fresh one for each check and starts it with
 * execute.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.VersionCheckResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class VersionDataTask extends RompnrollHttpReuqest<VersionCheckResult> {
    public VersionDataTask(TaskListener<VersionCheckResult> taskListener,
            Class<VersionCheckResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/app/version";
    }

    /**
     * Adds nothing, because the version endpoint takes no fields.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }



}
