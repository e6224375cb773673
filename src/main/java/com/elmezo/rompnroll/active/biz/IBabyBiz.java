/*
 * Declares the operations a caller can start for the audit flow. Each one delivers its result to
 * the given TaskListener, and cancelAudit stops an audit started by applyAudit.
 */
package com.elmezo.rompnroll.active.biz;

import com.elmezo.rompnroll.active.bean.BabyInfo;
import com.elmezo.rompnroll.courselive.bean.GetLearningCentersResult;
import com.elmezo.rompnroll.modle.netresult.ApplyForAuditResult;
import com.elmezo.rompnroll.modle.netresult.GetImageCodeResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IBabyBiz {

    void applyAudit(BabyInfo baby, String imageCode, TaskListener<ApplyForAuditResult> listener);

    void cancelAudit();

    void getImageCode(TaskListener<GetImageCodeResult> listener);

    void loadCenters(TaskListener<GetLearningCentersResult> callback);
}
