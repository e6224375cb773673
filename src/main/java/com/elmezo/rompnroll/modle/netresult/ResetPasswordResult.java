/*
 * Maps a password-reset response's status code to four checks, one each for 200, 400, 402 and 403;
 * status starts as an empty string, so each check returns false until a code is set.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ResetPasswordResult extends HttpResult{
    private String status="";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isResetPwdSuccess(){
        return "200".equals(status);
    }

    public boolean isCheckCodeError(){
        return "400".equals(status);
    }

    public boolean isPhoeNotRegist(){
        return "402".equals(status);
    }

    public boolean isCodeOutDate(){
        return "403".equals(status);
    }
}
