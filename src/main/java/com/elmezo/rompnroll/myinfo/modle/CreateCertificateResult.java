package com.elmezo.rompnroll.myinfo.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 生成证书: 200 accepted (the certificate is then being made), 403 not a member.
 */
public class CreateCertificateResult extends HttpResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
