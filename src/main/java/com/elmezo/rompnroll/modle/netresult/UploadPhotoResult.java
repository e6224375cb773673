package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * Reply of UploadPhotoTask; nothing reads its body.
 */
public class UploadPhotoResult extends HttpResult {
}
