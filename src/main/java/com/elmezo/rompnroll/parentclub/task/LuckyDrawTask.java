/*
 * Declares a request task whose reply type is LuckyDrawResult. It passes the listener and result
 * class straight to the base request, adds no parameters and stores no state.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LuckyDrawTask extends RompnrollHttpReuqest<LuckyDrawResult> {

    public LuckyDrawTask(TaskListener<LuckyDrawResult> taskListener,
            Class<LuckyDrawResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return null;
    }
}
