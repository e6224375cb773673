/*
 * Callbacks the "my" tab's presenter uses to navigate, to show the photo, audit state and member
 * level, and to read back the photo url and contact number.
 */
package com.elmezo.rompnroll.myinfo.view;

import com.elmezo.rompnroll.myinfo.modle.CertificateInfo;

/**
 * The "my" tab, driven by MyPresenter.
 */
public interface IMyView {

    void showLoading();

    void hidLoading();

    void showTast(String msg);

    void goToMyInfo();

    void goToMyOrder();

    void goToMyCertificate(CertificateInfo info);

    void goToRecommendedAwards();

    void goToSettings();

    void showPhoto(String photoUrl);

    void setPhotoUrl(String url);

    String getPhotoUrl();

    void showErrorNet();

    // 审核状态
    void showNoAudit();

    /**
     * Shows a rejected audit together with the server's reason text.
     */
    void showAuditFail(String faildMsg);

    void showWaitAudit();

    // 会员级别
    void showVip();

    void showVvip();

    void showPhone(String phone);

    String getContactNumber();
}
