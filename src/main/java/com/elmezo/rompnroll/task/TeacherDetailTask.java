/*
 * Fetches one teacher's details in the current selection with a GET whose path ends in the teacher
 * id. The id comes from the param given to the constructor, which must be non-null. No other
 * parameters are sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.TeacherDetailResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class TeacherDetailTask extends RompnrollHttpReuqest<TeacherDetailResult> {
    private TeacherDetailTaskParam mParam;

    public TeacherDetailTask(TaskListener<TeacherDetailResult> taskListener,
            Class<TeacherDetailResult> mResultClassType, TeacherDetailTaskParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // Example: id "15" gives /client/teacher-selection/current/teachers/15. VoteTask appends
        // /vote to this same path.
        return "/client/teacher-selection/current/teachers/" + mParam.id ;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class TeacherDetailTaskParam {
        public String id;

    }


}
