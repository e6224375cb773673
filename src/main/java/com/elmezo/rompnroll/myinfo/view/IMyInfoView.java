package com.elmezo.rompnroll.myinfo.view;

/**
 * The profile screen, driven by MyInfoPresenter.
 */
public interface IMyInfoView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showErrorNet();

    void showName(String name);

    String getName();

    void showNickName(String nickName);

    String getNickName();

    void showGender(String sex);

    String getGender();

    void showBirthDay(String birthDay);

    String getBirthDay();

    void showAddress(String address);

    void showEmail(String email);

    String getEmail();

    void showCenter(String center);

    /**
     * Opens the editor for one field: key is the server field, value its current text.
     */
    void goToUpdateActivity(String key, String value);
}
