package com.elmezo.rompnroll.myinfo.task;

import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.task.UploadImageTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * Uploads the baby photo of a certificate or a star-baby entry: the common image upload.
 */
public class UploadCertificateImageTask extends UploadImageTask {

    public UploadCertificateImageTask(TaskListener<UploadImageResult> taskListener,
            Class<UploadImageResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }
}
