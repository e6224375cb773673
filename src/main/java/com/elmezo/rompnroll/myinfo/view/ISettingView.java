package com.elmezo.rompnroll.myinfo.view;

/**
 * The settings screen, driven by SettingPresenter.
 */
public interface ISettingView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    String getContactNumer();

    void finishBack();

    /**
     * Shows the push switch in the given state after a toggle (or its reversal on failure).
     */
    void setPushViewSlideable(boolean isOpen);
}
