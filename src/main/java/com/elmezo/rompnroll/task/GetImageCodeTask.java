/*
 * Describes a parameterless GET of /common/captcha/get-image decoded as GetImageCodeResult. Unlike
 * the other tasks here, its path sits under /common rather than /client.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetImageCodeResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetImageCodeTask extends RompnrollHttpReuqest<GetImageCodeResult> {


    public GetImageCodeTask(TaskListener<GetImageCodeResult> taskListener, Class<GetImageCodeResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/common/captcha/get-image";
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
