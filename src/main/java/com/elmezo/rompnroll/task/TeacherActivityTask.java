/*
 * Fetches the current teacher-selection activity with a GET to a fixed path with no parameters,
 * and its result type is TeacherActiveResult. Nothing needs to be set before it runs.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.TeacherActiveResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class TeacherActivityTask extends RompnrollHttpReuqest<TeacherActiveResult> {

    public TeacherActivityTask(TaskListener<TeacherActiveResult> taskListener,
            Class<TeacherActiveResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/teacher-selection/current/activity";
    }

    /**
     * Adds nothing, because the path alone picks the resource.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }


}
