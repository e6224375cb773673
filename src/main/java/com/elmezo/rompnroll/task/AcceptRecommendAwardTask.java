/*
 * Builds a PUT request that claims one recommendation reward. The reward is identified by its id
 * in the URL path, and no body parameters are sent.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.AcceptRecommedAwardResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 领取奖励
 */
public class AcceptRecommendAwardTask extends RompnrollHttpReuqest<AcceptRecommedAwardResult>{

    private String rewardId;


    public AcceptRecommendAwardTask(TaskListener<AcceptRecommedAwardResult> taskListener, Class<AcceptRecommedAwardResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }


    /**
     * Must be called before the path is built, because the id is concatenated into it; "42" gives
     * /client/user/recommend/rewards/42/rewarding.
     */
    public void setParam(String rewardId) {
        this.rewardId = rewardId;
    }

    @Override
    protected String getPath() {
        return "/client/user/recommend/rewards/" + rewardId + "/rewarding";
    }

    /**
     * Empty because the reward id travels in the path.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
