/*
 * Builds a paged GET of /client/articles/club. It sends the page number from ClubNewsParams and
 * decodes the reply as ClubNewsList.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.ClubNewsList;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ClubNewsTask extends RompnrollHttpReuqest<ClubNewsList> {
    private ClubNewsParams mParams;

    public ClubNewsTask(TaskListener<ClubNewsList> taskListener, Class<ClubNewsList> mResultClassType
            , ClubNewsParams params) {
        super(taskListener, mResultClassType);
        this.mParams = params;
    }

    @Override
    protected String getPath() {
        return "/client/articles/club";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Concatenating with an empty string turns the int into its decimal text, so page 3 is
        // sent as "3". mParams must not be null.
        params.put("page", "" + mParams.page);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }


    /**
     * Holds the page number passed in at construction.
     */
    public static class ClubNewsParams {
        public int page;
    }
}
