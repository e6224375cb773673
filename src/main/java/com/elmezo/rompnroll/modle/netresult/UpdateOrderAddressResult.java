/*
 * Reply to changing an order's address; it succeeds only on the inherited status "200".
 */
package com.elmezo.rompnroll.modle.netresult;

/**
 * 修改订单地址
 */
public class UpdateOrderAddressResult extends RewardResult {

    public boolean updateSuccess() {
        return "200".equals(getStatus());
    }
}
