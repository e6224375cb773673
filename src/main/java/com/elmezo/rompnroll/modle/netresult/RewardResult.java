/*
 * Holds a reward response: a message, a status code, an order under the data field, and a long
 * time. Status checks compare the literals 200, 403 and 40401 against status, so null or other
 * codes make all three false.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class RewardResult extends HttpResult {
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean rewardSuccess() {
        return "200".equals(status);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private OrderResult data;

    /**
     * getOrder and setOrder read and write the field named data, so the accessor names differ from
     * the field name.
     */
    public OrderResult getOrder() {
        return data;
    }

    public void setOrder(OrderResult order) {
        this.data = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    public boolean hasOrderChanged(){
        return "403".equals(status);
    }

    public boolean addresssError(){
        return "40401".equals(status);
    }
}
