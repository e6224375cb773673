/*
 * Builds a POST to /client/baby-selection/current/baby. It carries an image id and a declaration,
 * both taken from the BabyCompetitionTaskParam given to the constructor.
 */
package com.elmezo.rompnroll.task;

import com.elmezo.rompnroll.active.bean.BabyCompetitionResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class BabyCompetitionTask extends RompnrollHttpReuqest<BabyCompetitionResult> {
    private BabyCompetitionTaskParam mParam;

    /**
     * Takes raw TaskListener and Class types. param must be non-null, because addParam
     * dereferences it.
     */
    public BabyCompetitionTask(TaskListener taskListener, Class mResultClassType,BabyCompetitionTaskParam param) {
        super(taskListener, mResultClassType);
        this.mParam = param;
    }

    @Override
    protected String getPath() {
        return "/client/baby-selection/current/baby";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap params) {
        params.put("baby_image_id",mParam.imageId);
        params.put("declaration",mParam.declaration);
    }

    /**
     * Plain holder whose fields are sent as baby_image_id and declaration.
     */
    public static class BabyCompetitionTaskParam{
        public String imageId;
        public String declaration;
    }
}
