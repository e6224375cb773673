/*
 * Builds a login request: a POST to the user-login path whose phone, password and push_id fields
 * come from a LoginTaskParam. The param is held in a field and read only when addParam runs, so
 * setParam has to be called before the request builds its parameters.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.LoginResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoginTask extends RompnrollHttpReuqest<LoginResult> {
    private LoginTaskParam mParam;

    public LoginTask(TaskListener<LoginResult> taskListener,
            Class<LoginResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(LoginTaskParam param) {
        mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/login";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // With no param set, the map is left exactly as it was passed in and no credentials are
        // added.
        if (mParam != null){
            params.put("phone", mParam.phone);
            params.put("password", mParam.password);
            params.put("push_id", mParam.push_id);
            // Appending an empty string turns a null push id into the text null for the log line.
            LogUtils.info("pushId",mParam.push_id + "");
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class LoginTaskParam {
        /**
         * 手机号
         */
        public String phone;
        /**
         * 密码
         */
        public String password;

        public String push_id;

    }



}
