/*
 * Starts the two recommend network calls, loading awards and accepting one by id, each reporting
 * through a TaskListener callback.
 */
package com.elmezo.rompnroll.recommend.biz;

import com.elmezo.rompnroll.modle.netresult.AcceptRecommedAwardResult;
import com.elmezo.rompnroll.modle.netresult.GetRecommendResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IRecommendBiz {

    public void loadRecommendAwards(TaskListener<GetRecommendResult> taskListener);

    public void acceptAward(String id, TaskListener<AcceptRecommedAwardResult> taskListener);

}
