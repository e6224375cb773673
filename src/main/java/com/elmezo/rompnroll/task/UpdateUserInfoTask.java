/*
 * Updates one profile field per request with a PUT to the profile path. The caller chooses both
 * the key and the value, so the field name is not fixed here. setParam must be called first, or
 * addParam adds nothing.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.UpdateUserInfoResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class UpdateUserInfoTask extends RompnrollHttpReuqest<UpdateUserInfoResult> {
    private UpdateUserInfoTaskParam mParam;
    public UpdateUserInfoTask(TaskListener<UpdateUserInfoResult> taskListener,
            Class<UpdateUserInfoResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(UpdateUserInfoTaskParam param){
        this.mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/profile";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        if (mParam != null){
            // Exactly one entry is added, so changing two fields takes two requests. Example: key
            // "nickname" with a value sends a single nickname field.
            params.put(mParam.key,mParam.value);
            LogUtils.info("param",mParam.key+":  " +mParam.value);
        }
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    /**
     * The key is used as the form field name as is, with no check against a known list.
     */
    public static class UpdateUserInfoTaskParam{
        public String key;
        public String value;
    }
}
