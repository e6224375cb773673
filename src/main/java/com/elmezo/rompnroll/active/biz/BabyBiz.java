/*
 * Starts the network tasks for an apply-for-audit request with an image code, for fetching an
 * image code and for loading learning centers. Each call builds a fresh task, hands it the
 * caller's listener and executes it. Results come back only through that listener.
 */
package com.elmezo.rompnroll.active.biz;

import com.elmezo.rompnroll.active.bean.BabyInfo;
import com.elmezo.rompnroll.courselive.bean.GetLearningCentersResult;
import com.elmezo.rompnroll.modle.netresult.ApplyForAuditResult;
import com.elmezo.rompnroll.modle.netresult.GetImageCodeResult;
import com.elmezo.rompnroll.task.ApplyForAuditTask;
import com.elmezo.rompnroll.task.GetImageCodeTask;
import com.elmezo.rompnroll.task.GetLearningCentersTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class BabyBiz implements IBabyBiz {
    /**
     * Only the latest audit task is kept, so cancelAudit cancels that one. The field stays null
     * until applyAudit runs, so cancelAudit needs applyAudit to have been called first.
     */
    private ApplyForAuditTask applyForAuditTask;

    @Override
    public void applyAudit(BabyInfo baby, String imageCode, TaskListener<ApplyForAuditResult> listener) {
        applyForAuditTask = new ApplyForAuditTask(listener, ApplyForAuditResult.class);
        applyForAuditTask.setParam(baby, imageCode);
        applyForAuditTask.execute();
    }

    @Override
    public void cancelAudit() {
        applyForAuditTask.cancel();
    }

    @Override
    public void getImageCode(TaskListener<GetImageCodeResult> listener) {
        GetImageCodeTask getImageCodeTask = new GetImageCodeTask(listener, GetImageCodeResult.class);
        getImageCodeTask.execute();

    }

    @Override
    public void loadCenters(TaskListener<GetLearningCentersResult> listener) {
        GetLearningCentersTask task = new GetLearningCentersTask(listener, GetLearningCentersResult.class);
        task.execute();
    }
}
