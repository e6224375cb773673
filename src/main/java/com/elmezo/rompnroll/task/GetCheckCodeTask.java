/*
 * Builds a POST that requests an SMS captcha for a phone number. A flag picks the register or the
 * forget-password endpoint, and it starts out on registration.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.GetCheckCodeResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetCheckCodeTask extends RompnrollHttpReuqest<GetCheckCodeResult> {
    private GetCheckCodeParam mParam;
    /**
     * True selects /client/sms-captcha/register, and setIsRegist(false) switches getPath to
     * /client/sms-captcha/forget-password.
     */
    private boolean isRegist = true;

    public GetCheckCodeTask(TaskListener<GetCheckCodeResult> taskListener, Class<GetCheckCodeResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(GetCheckCodeParam param) {
        mParam = param;
    }

    public void setIsRegist(boolean isRegist) {
        this.isRegist = isRegist;
    }

    @Override
    protected String getPath() {
        return isRegist ? "/client/sms-captcha/register" : "/client/sms-captcha/forget-password";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // If no param has been set, the request goes out without a phone field.
        if (mParam != null) {
            params.put("phone", mParam.phone);
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class GetCheckCodeParam {
        public String phone;
    }
}
