/*
 * Fetches the current flash-sale rewards with a GET and parses them into CommodityList, sending no
 * parameters. The detail and claim requests append a reward id to this same path.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.CommodityList;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class SencondsKillTask extends RompnrollHttpReuqest<CommodityList>{
    public SencondsKillTask(TaskListener<CommodityList> taskListener,
            Class<CommodityList> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/sec-kill/current/rewards";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap params) {

    }
}
