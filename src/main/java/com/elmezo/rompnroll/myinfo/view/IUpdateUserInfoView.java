package com.elmezo.rompnroll.myinfo.view;

/**
 * The single-field editor, driven by UpdateUserInfoPresenter.
 */
public interface IUpdateUserInfoView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    /**
     * The server field being edited (baby_name, baby_nickname or email).
     */
    String getKey();

    String getValue();

    void rebackToMyInfoActivity();
}
