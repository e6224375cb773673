/*
 * Fetches one page of winners of the current lottery with a GET and parses it into PastPrizeList.
 * The page comes from the PastPrizeParam given at construction. Its page field is read only when
 * parameters are built, so changing it before the request runs changes the page fetched.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.PastPrizeList;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class PastPrizeTask extends RompnrollHttpReuqest<PastPrizeList> {

    private PastPrizeParam mParam;

    public PastPrizeTask(TaskListener<PastPrizeList> taskListener,
            Class<PastPrizeList> mResultClassType, PastPrizeParam param) {
        super(taskListener, mResultClassType);
        // The reference is kept rather than the page value, and a null param fails later in
        // addParam.
        mParam = param;
    }


    @Override
    protected String getPath() {
        return "/client/lotteries/current/winners";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // page is sent under the name "page", turned into a string by concatenation. For example,
        // page 3 gives page=3.
        params.put("page", mParam.page + "");
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class PastPrizeParam {

        /**
         * Holds 0 when never assigned, and 0 is sent as page=0.
         */
        public int page;
    }
}
