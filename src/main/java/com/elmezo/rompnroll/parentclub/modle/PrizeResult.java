/*
 * Pre-draw reply: the caller checks the status string, and reward stays null when the reply
 * carries no reward object.
 */
package com.elmezo.rompnroll.parentclub.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 预抽奖: "200" with the reward won, "400" nothing won.
 */
public class PrizeResult extends HttpResult {
    private String status;
    public Reward reward;

    public String getStatus() {
        return status;
    }

    public static class Reward {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
