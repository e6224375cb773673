package com.elmezo.rompnroll.modle.netresult;

/**
 * 确认订单: the same reply as the other order operations (status, data, time, message).
 */
public class ConfirmOrderResult extends RewardResult {

    public boolean confirmSuccess() {
        return "200".equals(getStatus());
    }

    public OrderResult getData() {
        return getOrder();
    }
}
