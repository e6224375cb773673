/*
 * Builds a GET request for the detail of one flash-sale reward and parses the reply into
 * CommodityDetailResult. Callers create the task and call setId before the request runs, because
 * getPath reads the stored id.
 */
package com.elmezo.rompnroll.parentclub.task;

import android.text.TextUtils;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.CommodityDetailResult;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CommodiryDetailTask extends RompnrollHttpReuqest<CommodityDetailResult> {

    private String TAG = "CommodiryDetailTask";
    private String id;

    public CommodiryDetailTask(TaskListener<CommodityDetailResult> taskListener,
            Class<CommodityDetailResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        // An empty or unset id is only logged and not rejected. The path is still built, and a
        // null id is joined in as the text "null".
        if(TextUtils.isEmpty(id)){
            LogUtils.info(TAG,"商品详情的id不能为空");
        }
        return "/client/sec-kill/current/rewards/" + id;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public void setId(String id) {
        this.id = id;
    }
}
