/*
 * Describes a parameterless GET of /client/lives/current whose reply is decoded as
 * GetCourseLiveInfoResult. CommentTask posts comments under the same current-live path.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetCourseLiveInfoResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetCourseInfoTask extends RompnrollHttpReuqest<GetCourseLiveInfoResult> {

    public GetCourseInfoTask(TaskListener<GetCourseLiveInfoResult> taskListener, Class<GetCourseLiveInfoResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/lives/current";
    }

    /**
     * No parameters are sent.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
