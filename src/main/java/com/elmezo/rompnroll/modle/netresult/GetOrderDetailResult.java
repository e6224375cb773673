package com.elmezo.rompnroll.modle.netresult;

/**
 * 订单详情: 403 means the order is gone or changed.
 */
public class GetOrderDetailResult extends RewardResult {

    public boolean getOrderDetailSuccess() {
        return "200".equals(getStatus());
    }

    public OrderResult getData() {
        return getOrder();
    }
}
