/*
 * Fetches the user's certificate with a GET to /client/user/certificate, the same path the create
 * task posts to; only the method tells the two apart.
 */
package com.elmezo.rompnroll.myinfo.task;

import com.elmezo.rompnroll.myinfo.modle.CertificateResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 获取我的证书
 */
public class GetCertificateTask extends RompnrollHttpReuqest<CertificateResult> {

    public GetCertificateTask(TaskListener<CertificateResult> taskListener,
            Class<CertificateResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/certificate";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    /**
     * GET makes the base class put the params, here only the token, into the query string.
     */
    @Override
    protected String getMethod() {
        return "GET";
    }
}
