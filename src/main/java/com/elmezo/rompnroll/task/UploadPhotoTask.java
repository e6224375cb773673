/*
 * Sends a POST to the avatar path with no form fields. SaveUserPhotoTask uses the same path with
 * PUT and an img_id.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.UploadPhotoResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class UploadPhotoTask extends RompnrollHttpReuqest<UploadPhotoResult> {
    public UploadPhotoTask(TaskListener<UploadPhotoResult> taskListener,
            Class<UploadPhotoResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/avatar";
    }

    /**
     * Adds nothing, so this request carries no form fields of its own.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
