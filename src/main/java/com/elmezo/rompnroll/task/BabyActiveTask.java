/*
 * Describes a parameterless GET of /client/baby-selection/current whose reply is decoded as
 * TeacherActiveResult; path and method are supplied through the RompnrollHttpReuqest overrides.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.TeacherActiveResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class BabyActiveTask extends RompnrollHttpReuqest<TeacherActiveResult> {

    public BabyActiveTask(TaskListener<TeacherActiveResult> taskListener, Class<TeacherActiveResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/baby-selection/current";
    }

    /**
     * No parameters; the current selection is fixed by the path.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
