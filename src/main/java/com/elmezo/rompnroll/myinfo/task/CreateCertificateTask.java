/*
 * Posts the uploaded photo's image id and the baby's name to /client/user/certificate. The base
 * request class adds the token, sends the form and parses the reply into CreateCertificateResult.
 */
package com.elmezo.rompnroll.myinfo.task;

import com.elmezo.rompnroll.myinfo.modle.CreateCertificateResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 生成证书 from the uploaded baby photo and the baby's name.
 */
public class CreateCertificateTask extends RompnrollHttpReuqest<CreateCertificateResult> {
    private CreateCertificateTaskParam mParam;

    public CreateCertificateTask(TaskListener<CreateCertificateResult> taskListener,
            Class<CreateCertificateResult> mResultClassType, CreateCertificateTaskParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/certificate";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // mParam must be non-null when the request runs; null field values are sent as empty
        // strings by the base class.
        params.put("avatar_img_id", mParam.avatar_img_id);
        params.put("baby_name", mParam.baby_name);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class CreateCertificateTaskParam {
        public String avatar_img_id;
        public String baby_name;
    }
}
