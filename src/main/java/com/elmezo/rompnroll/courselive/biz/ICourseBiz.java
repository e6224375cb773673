/*
 * Contract for sending a comment, with the outcome delivered to a TaskListener.
 */
package com.elmezo.rompnroll.courselive.biz;

import com.elmezo.rompnroll.modle.netresult.CommitCommentResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface ICourseBiz {

    public void commitComment(String comment,TaskListener<CommitCommentResult> listener);
}
