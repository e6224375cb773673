/*
 * Submits two already uploaded image ids as the front and back contract photos, with a POST to the
 * contract-submit path. The ids sit in a VerficateTaskParam given through setParam and are read
 * only in addParam. If setParam was never called, addParam adds nothing.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.modle.netresult.MemberVertificateResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class MemberVerficateTask extends RompnrollHttpReuqest<MemberVertificateResult> {
    private VerficateTaskParam mParam;

    public MemberVerficateTask(TaskListener<MemberVertificateResult> taskListener,
            Class<MemberVertificateResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    public void setParam(VerficateTaskParam param) {
        mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/user/contract/submit";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        if (mParam != null){
            // The order is fixed: img1_id is always sent as the front photo and img2_id as the
            // back, so callers must fill them in that order.
            params.put("contract_photo_front", mParam.img1_id);
            params.put("contract_photo_back", mParam.img2_id);
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class VerficateTaskParam {
        /**
         * 第一张图片的id
         */
        public String img1_id;
        /**
         * 第二张图片的id
         */
        public String img2_id;
    }


}
