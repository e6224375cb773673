/*
 * Sets the user's avatar to an image that is already uploaded, with a PUT to the avatar path
 * carrying img_id. The id starts as an empty string and stays so until setParam replaces it.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.SaveUserPhotoResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class SaveUserPhotoTask extends RompnrollHttpReuqest<SaveUserPhotoResult> {
    private String imageId = "";

    public SaveUserPhotoTask(TaskListener<SaveUserPhotoResult> taskListener,
            Class<SaveUserPhotoResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(String imgId){
        this.imageId = imgId;
    }

    @Override
    protected String getPath() {
        return "/client/user/avatar";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // UploadPhotoTask uses the same path, but with POST and no fields. This task uses PUT and
        // sends the image id.
        params.put("img_id", imageId);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
