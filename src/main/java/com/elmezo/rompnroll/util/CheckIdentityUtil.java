/*
 * Starts a new CheckIndentityTask, built with the given listener and the GetUserStateResult class,
 * on each call.
 */
package com.elmezo.rompnroll.util;

import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.task.CheckIndentityTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class CheckIdentityUtil {
    public static void checkIdentity(TaskListener<GetUserStateResult> listener){
        CheckIndentityTask task=new CheckIndentityTask(listener,GetUserStateResult.class);
        task.execute();
    }

}
