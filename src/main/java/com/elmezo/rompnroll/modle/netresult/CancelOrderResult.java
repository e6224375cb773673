package com.elmezo.rompnroll.modle.netresult;

/**
 * 取消订单: data is the cancelled order.
 */
public class CancelOrderResult extends RewardResult {

    public boolean cancelSuccess() {
        return "200".equals(getStatus());
    }

    public OrderResult getData() {
        return getOrder();
    }
}
