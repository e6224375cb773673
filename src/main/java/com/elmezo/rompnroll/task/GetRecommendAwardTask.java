/*
 * Describes a parameterless GET of /client/user/recommend/rewards decoded as GetRecommendResult.
 * AcceptRecommendAwardTask sends a PUT to a child of this path to claim one reward.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetRecommendResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetRecommendAwardTask extends RompnrollHttpReuqest<GetRecommendResult> {

    public GetRecommendAwardTask(TaskListener<GetRecommendResult> taskListener, Class<GetRecommendResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getPath() {
        return "/client/user/recommend/rewards";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
