/*
 * Posts to the confirm endpoint of the current lottery and parses the reply into
 * ConfirmPrizeResult. The task holds no state, so every instance sends the same request.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.ConfirmPrizeResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ConfirmPrizeTask extends RompnrollHttpReuqest<ConfirmPrizeResult> {

    public ConfirmPrizeTask(TaskListener<ConfirmPrizeResult> taskListener,
            Class<ConfirmPrizeResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/lotteries/current/confirm";
    }

    /**
     * Left empty, so the confirm request adds no parameters of its own.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
