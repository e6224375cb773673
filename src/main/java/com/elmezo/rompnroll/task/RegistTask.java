/*
 * Registers an account with a POST to the register path. It sends phone, password, verification
 * code, referrer phone and push id taken from a RegistTaskParam. setParam must come before the
 * request builds its parameters. Otherwise addParam leaves the map untouched.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.RegistResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RegistTask extends RompnrollHttpReuqest<RegistResult> {
    private RegistTaskParam mParam;

    public RegistTask(TaskListener<RegistResult> taskListener,
            Class<RegistResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(RegistTaskParam param) {
        mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/register";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        if (mParam != null) {
            params.put("phone", mParam.phone);
            params.put("password", mParam.password);
            params.put("code", mParam.code);
            // Every field is put even when it is null, so a referrer phone left unset still
            // appears in the map as a null value.
            params.put("recommend_phone", mParam.recommend_phone);
            // The id is logged before it is put. No empty string is appended here, so a null id is
            // passed to LogUtils as null.
            LogUtils.info("push_id",mParam.push_id);
            params.put("push_id", mParam.push_id);
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class RegistTaskParam {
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
        /**
         * 推荐码
         */
        public String recommend_phone;

        /**
         * Sent under the same push_id key that LoginTask uses.
         */
        public String push_id;
    }

}
