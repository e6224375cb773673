/*
 * Reply to logging out. Only status "200" counts as success, and message holds the server's text.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 退出登录
 */
public class LogOutResult extends HttpResult {
    private String status;
    private String message;

    public boolean logoutSuccess() {
        return "200".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
