/*
 * Screen contract for login: reads and clears the phone number and password, shows progress and
 * toasts, and moves to register, reset or back.
 */
package com.elmezo.rompnroll.login.view;

import android.content.Context;

public interface ILoginView {
    Context getContext();

    String getPhoneNum();

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void toRegistActivity();

    void sendLoginBroadCast();

    void toResetPwdActivity();

    void toBack();

    void clearUserName();

    String getUserPassword();

    void clearUserPassword();
}
