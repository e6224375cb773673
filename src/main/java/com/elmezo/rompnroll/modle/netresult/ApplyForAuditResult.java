package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 申请试听: 200 applied, 400 wrong image captcha; other refusals carry a message.
 */
public class ApplyForAuditResult extends HttpResult {
    private String status;
    private String message;

    public boolean applySuccess() {
        return "200".equals(status);
    }

    public boolean isImageCodeError() {
        return "400".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
