/*
 * Reply to a profile update; isUpdateSuccess holds only when status is exactly "200", and a
 * missing status counts as failure.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 修改个人信息
 */
public class UpdateUserInfoResult extends HttpResult {
    private String status;

    public boolean isUpdateSuccess() {
        return "200".equals(status);
    }
}
