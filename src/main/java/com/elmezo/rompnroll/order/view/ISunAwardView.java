/*
 * A contract for a screen that shows loading and toasts, displays images by id and URL, and
 * returns the order id, image ids and speech text.
 */
package com.elmezo.rompnroll.order.view;

public interface ISunAwardView {

    void showLoading();

    void showToast(String msg);

    void hideLoading();

    void showImageView(String imgId, String imgUrl);

    String getImgIds();

    String getOrderId();

    String getAwardSpeech();

    void sendRefreshBroadCast();

    void reback();

    /**
     * 判断表单是否填写完整
     */
    void verifyIntegrity();
}
