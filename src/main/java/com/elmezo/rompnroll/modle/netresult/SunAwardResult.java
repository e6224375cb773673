/*
 * Reply to posting an order review; it succeeds only on the inherited status "200".
 */
package com.elmezo.rompnroll.modle.netresult;

/**
 * 晒奖(订单评论)
 */
public class SunAwardResult extends RewardResult {

    public boolean sunAwardSuccess() {
        return "200".equals(getStatus());
    }
}
