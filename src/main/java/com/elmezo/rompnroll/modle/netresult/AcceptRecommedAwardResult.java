package com.elmezo.rompnroll.modle.netresult;

/**
 * 领取推荐奖励: on success data is the new order (its id opens the order detail).
 */
public class AcceptRecommedAwardResult extends RewardResult {

    public boolean acceptSuccess() {
        return "200".equals(getStatus());
    }
}
