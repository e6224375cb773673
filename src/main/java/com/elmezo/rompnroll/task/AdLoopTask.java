/*
 * Describes a parameterless GET of /client/index/carousel whose reply is read into an
 * AdvertisementList; path and method are supplied through the RompnrollHttpReuqest overrides.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.loopview.AdvertisementList;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AdLoopTask extends RompnrollHttpReuqest<AdvertisementList> {

    public AdLoopTask(TaskListener<AdvertisementList> taskListener, Class<AdvertisementList> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/index/carousel";
    }

    /**
     * No query parameters are sent.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
