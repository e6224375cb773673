/*
 * Posts a comment with text and images on an order, to that order's comments path. setParam stores
 * the order id for the path and the content and image ids for the map. It must be called first,
 * since nothing else sets these fields.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.SunAwardResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class SunAwardTask extends RompnrollHttpReuqest<SunAwardResult> {
    private String orderId;
    private String imageIds;
    private String content;

    public SunAwardTask(TaskListener<SunAwardResult> taskListener,
            Class<SunAwardResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(String orderId, String imgIds, String content){
        this.orderId = orderId;
        // imgIds is a single string sent unchanged as img_ids, so any joining of several ids is up
        // to the caller.
        imageIds = imgIds;
        this.content = content;
    }

    @Override
    protected String getPath() {
        // Example: orderId "7" gives /client/user/orders/7/comments.
        return "/client/user/orders/" + orderId + "/comments";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("content", content);
        params.put("img_ids", imageIds);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }




}
