/*
 * Screen contract for password reset: reads and clears phone, code and password, shows progress
 * and toasts, counts down and returns to login.
 */
package com.elmezo.rompnroll.login.view;

public interface IResetPwdView {

    String getPhoneNum();

    void clearUserName();

    String getCode();

    void clearCode();

    String getUserPassword();

    void clearUserPassword();

    void showLoading();

    void hideLoading();

    void goToLogin();

    void showToast(String msg);

    void startCountDown();
}
