package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 上传图片: the stored image's id and the url it is served at.
 */
public class UploadImageResult extends HttpResult {
    private String img_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public String getImg_url() {
        return img_url;
    }
}
