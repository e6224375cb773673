/*
 * Queries the current lottery with a GET and parses the reply into LuckyDrawResult, sending no
 * parameters and keeping no state. The try, confirm and winners requests all extend the same
 * /client/lotteries/current path.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ValidLuckyDrawTask extends RompnrollHttpReuqest<LuckyDrawResult> {

    public ValidLuckyDrawTask(TaskListener<LuckyDrawResult> taskListener,
            Class<LuckyDrawResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/lotteries/current";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
