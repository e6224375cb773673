/*
 * Votes for one teacher in the current selection with a PUT to that teacher's vote path, sending
 * no fields. The teacher id comes from the param passed at construction, which must be non-null.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.VoteResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class VoteTask extends RompnrollHttpReuqest<VoteResult> {

    private VoteTaskParam mParam;

    public VoteTask(TaskListener<VoteResult> taskListener,
            Class<VoteResult> mResultClassType, VoteTaskParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // Example: id "15" gives /client/teacher-selection/current/teachers/15/vote.
        return "/client/teacher-selection/current/teachers/" + mParam.id + "/vote";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    public static class VoteTaskParam {
        public String id;//选手id

    }
}
