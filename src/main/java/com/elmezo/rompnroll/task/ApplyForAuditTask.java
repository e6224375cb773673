/*
 * Builds a POST to /client/audition-apply that submits a child's details from BabyInfo plus an
 * image captcha answer. setParam stores both values, and addParam later copies them into the
 * request's parameter map under the server's field names.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.BabyInfo;
import com.elmezo.rompnroll.modle.netresult.ApplyForAuditResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ApplyForAuditTask extends RompnrollHttpReuqest<ApplyForAuditResult> {

    private BabyInfo babyInfo;
    private String imageCode;

    public ApplyForAuditTask(TaskListener<ApplyForAuditResult> taskListener, Class<ApplyForAuditResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    /**
     * Call before the request is sent, because addParam reads these fields.
     */
    public void setParam(BabyInfo babyInfo, String imageCode) {
        this.babyInfo = babyInfo;
        this.imageCode = imageCode;
    }

    @Override
    protected String getPath() {
        return "/client/audition-apply";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Without BabyInfo only a log line is written, and no fields are added, the captcha
        // included.
        if (babyInfo == null) {
            LogUtils.info("info", "param is null");
        } else {
            params.put("baby_name", babyInfo.getName());
            params.put("baby_gender", babyInfo.getGender());
            params.put("jiazhang_phone", babyInfo.getPhone());
            params.put("baby_birthday", babyInfo.getBirthDay());
            params.put("center_id", babyInfo.getCenter());
            // The captcha is sent only together with the baby fields, never on its own.
            params.put("image_captcha", imageCode);
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

}
