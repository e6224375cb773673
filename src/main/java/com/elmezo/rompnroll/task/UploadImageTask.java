/*
 * Uploads an image with a POST to the common image-upload path. addParam adds no form fields and
 * leaves the map as given.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class UploadImageTask extends RompnrollHttpReuqest<UploadImageResult> {

    public UploadImageTask(TaskListener<UploadImageResult> taskListener,
            Class<UploadImageResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/common/image/upload";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
