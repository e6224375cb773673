/*
 * Builds a paged GET of /client/index. It sends the page number from HomeNewsParams and decodes
 * the reply into HomeNewsList.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.HomeNewsList;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class HomeNewsTask extends RompnrollHttpReuqest<HomeNewsList> {
    private HomeNewsParams mParams;

    public HomeNewsTask(TaskListener<HomeNewsList> taskListener, Class<HomeNewsList> mResultClassType
            , HomeNewsParams params) {
        super(taskListener, mResultClassType);
        this.mParams = params;
    }

    @Override
    protected String getPath() {
        return "/client/index";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Concatenating with "" converts the int to text, so page 1 is sent as "1". mParams must
        // not be null here.
        params.put("page", "" + mParams.page);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }


    /**
     * Holds the page number passed in at construction.
     */
    public static class HomeNewsParams {
        public int page;
    }


}
