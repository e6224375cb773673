/*
 * Resets a forgotten password by POSTing the phone number, the new password and a verification
 * code to the forget-password path. The values come from a ResetPwdTaskParam set through setParam,
 * which has to happen before parameters are built. With no param, addParam adds nothing.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.ResetPasswordResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ResetPasswordTask extends RompnrollHttpReuqest<ResetPasswordResult> {
    private ResetPwdTaskParam mParam;

    public ResetPasswordTask(TaskListener<ResetPasswordResult> taskListener,
            Class<ResetPasswordResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(ResetPwdTaskParam param) {
        mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/forget-password";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        if (mParam != null) {
            params.put("phone", mParam.phone);
            // This is the password to be set. It travels in one request together with the phone
            // and the code, so all three must be filled at the same time.
            params.put("password", mParam.password);
            params.put("code", mParam.code);
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class ResetPwdTaskParam {
        /**
         * 手机号
         */
        public String phone;
        /**
         * 密码
         */
        public String password;
        /**
         * 验证码
         */
        public String code;
    }

}
