/*
 * Builds a new task on every call, so calls can overlap and each listener gets only its own
 * result; nothing is kept between calls.
 */
package com.elmezo.rompnroll.recommend.biz;

import com.elmezo.rompnroll.modle.netresult.AcceptRecommedAwardResult;
import com.elmezo.rompnroll.modle.netresult.GetRecommendResult;
import com.elmezo.rompnroll.task.AcceptRecommendAwardTask;
import com.elmezo.rompnroll.task.GetRecommendAwardTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class RecommendBiz implements IRecommendBiz {

    @Override
    public void loadRecommendAwards(TaskListener<GetRecommendResult> taskListener) {
        GetRecommendAwardTask getRecommendAwardTask = new GetRecommendAwardTask(taskListener, GetRecommendResult.class);
        getRecommendAwardTask.execute();
    }

    @Override
    public void acceptAward(String id, TaskListener<AcceptRecommedAwardResult> taskListener) {
        AcceptRecommendAwardTask acceptRecommendAwardTask = new AcceptRecommendAwardTask(taskListener, AcceptRecommedAwardResult.class);
        // The award id has to be set before execute so that the request carries it.
        acceptRecommendAwardTask.setParam(id);
        acceptRecommendAwardTask.execute();

    }

}
