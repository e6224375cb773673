/*
 * Builds a POST to /client/lives/current/comment that submits one comment text under the current
 * live path.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.CommitCommentResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CommentTask extends RompnrollHttpReuqest<CommitCommentResult> {

    private String content;

    public CommentTask(TaskListener<CommitCommentResult> taskListener, Class<CommitCommentResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Call before sending, because addParam puts this value under the content key.
     */
    public void setParam(String content) {
        this.content = content;
    }

    @Override
    protected String getPath() {
        return "/client/lives/current/comment";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("content", content);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
