/*
 * Reply to posting a live comment. Only status "200" counts as success, and message carries the
 * server's text.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 提交直播评论
 */
public class CommitCommentResult extends HttpResult {
    private String status;
    private String message;

    public boolean commitSuccess() {
        return "200".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
