/*
 * Parses the login reply: status "200" means success and "400" a wrong name or password; uid and
 * token are read from the same reply.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 登录
 */
public class LoginResult extends HttpResult {
    private String status;
    private String uid;
    private String token;

    public boolean isLoginSuccess() {
        return "200".equals(status);
    }

    public boolean isNameOrPwdError() {
        return "400".equals(status);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
