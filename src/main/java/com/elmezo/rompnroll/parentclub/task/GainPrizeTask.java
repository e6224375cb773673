/*
 * Sends a PUT to the try endpoint of the current lottery and parses the reply into PrizeResult. It
 * keeps no state, so all instances send the same request.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.PrizeResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GainPrizeTask extends RompnrollHttpReuqest<PrizeResult> {

    public GainPrizeTask(TaskListener<PrizeResult> taskListener,
            Class<PrizeResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/lotteries/current/try";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        // PUT, sent with an empty parameter map.
        return "PUT";
    }
}
