/*
 * Screen contract for registration: reads and clears phone, code and password, reads a recommender
 * phone, shows progress, counts down and navigates.
 */
package com.elmezo.rompnroll.login.view;

public interface IRegistView {
    String getPhoneNum();

    String getCode();

    String getRecommendPhone();

    String getUserPassword();

    void clearUserName();

    void clearCode();

    void clearUserPassword();

    void showLoading();
    void showToast(String msg);

    void hideLoading();

    void startCountDown();

    void goToMemberVerficate();

    void sendLoginBroadCast();
}
