/*
 * Fetches the whole current teacher selection with a GET to a fixed path and no parameters. It
 * differs from TeacherActivityTask only in its path, which lacks the trailing activity segment,
 * and in its result type.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.TeacherActiveAllResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class TeacherAllCompetitionTask extends RompnrollHttpReuqest<TeacherActiveAllResult> {

    public TeacherAllCompetitionTask(TaskListener<TeacherActiveAllResult> taskListener,
            Class<TeacherActiveAllResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/teacher-selection/current";
    }

    /**
     * Adds nothing, so the map goes on as it was passed in.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
