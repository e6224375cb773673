/*
 * Describes a parameterless GET of /client/centers whose reply is decoded into
 * GetLearningCentersResult; path and method are given through the RompnrollHttpReuqest overrides.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.courselive.bean.GetLearningCentersResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetLearningCentersTask extends RompnrollHttpReuqest<GetLearningCentersResult> {

    public GetLearningCentersTask(TaskListener<GetLearningCentersResult> taskListener, Class<GetLearningCentersResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/centers";
    }

    /**
     * No parameters are added.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
