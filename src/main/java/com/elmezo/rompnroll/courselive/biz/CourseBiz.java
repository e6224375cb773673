/*
 * Sends a comment by building a CommentTask with the caller's listener and the CommitCommentResult
 * type, setting the text as its parameter, then executing it. Progress and results go to the
 * listener, not the caller.
 */
package com.elmezo.rompnroll.courselive.biz;

import com.elmezo.rompnroll.modle.netresult.CommitCommentResult;
import com.elmezo.rompnroll.task.CommentTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class CourseBiz implements ICourseBiz {

    @Override
    public void commitComment(String comment, TaskListener<CommitCommentResult> listener) {
        CommentTask commentTask = new CommentTask(listener, CommitCommentResult.class);
        commentTask.setParam(comment);
        commentTask.execute();
    }
}
