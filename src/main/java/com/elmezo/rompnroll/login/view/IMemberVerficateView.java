/*
 * Screen contract for member verification: progress, toasts, two image ids, showing an image and
 * moving to the main screen.
 */
package com.elmezo.rompnroll.login.view;

public interface IMemberVerficateView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void goToMainActivity();

    void setImageId(String imageId);

    String getFirstImageId();

    void showImage();

    String getSecondImageId();

    void checkUploadIsUploadFinish();
}
