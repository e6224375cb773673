/*
 * Builds a PUT that withdraws a vote for one teacher in the current teacher selection. The teacher
 * is named by id in the path, and no parameters are sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.CancelVoteResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancelVoteTask extends RompnrollHttpReuqest<CancelVoteResult>{

    private CancelVoteTaskParam mParam;

    public CancelVoteTask(TaskListener<CancelVoteResult> taskListener, Class<CancelVoteResult> mResultClassType,
                          CancelVoteTaskParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        // For id "7" the path is /client/teacher-selection/current/teachers/7/un-vote; mParam must
        // have been set by the constructor.
        return "/client/teacher-selection/current/teachers/" + mParam.id + "/un-vote";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    /**
     * Carries only the teacher id that is placed in the path.
     */
    public static class CancelVoteTaskParam {
        public String id;
    }
}
