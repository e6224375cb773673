/*
 * Models a certificate response, adding an integer status and a CertificateInfo payload to the
 * common HttpResult fields.
 */
package com.elmezo.rompnroll.myinfo.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CertificateResult extends HttpResult {
    public int status;
    public CertificateInfo data;
}
