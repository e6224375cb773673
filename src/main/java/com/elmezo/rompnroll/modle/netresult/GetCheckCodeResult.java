package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 获取短信验证码; message says why no code was sent.
 */
public class GetCheckCodeResult extends HttpResult {
    private String status;
    private String message;

    public boolean isGetCodeSuccess() {
        return "200".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
