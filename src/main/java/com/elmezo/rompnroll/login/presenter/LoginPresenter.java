/*
 * Drives the login screen: login() reads the phone number and password from ILoginView and hands
 * them to UserBiz with a LoginTaskListener. That listener toggles the loading indicator. On a
 * successful response it broadcasts the login, stores uid and token through SettingsManager and
 * closes the screen. The view supplies the input and performs all navigation, so the presenter
 * keeps no state beyond the view and the business object.
 */
package com.elmezo.rompnroll.login.presenter;

import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.login.biz.IUserBiz;
import com.elmezo.rompnroll.login.biz.UserBiz;
import com.elmezo.rompnroll.login.view.ILoginView;
import com.elmezo.rompnroll.modle.netresult.LoginResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class LoginPresenter {
    private ILoginView loginView;
    private IUserBiz userBiz;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
        userBiz = new UserBiz();
    }

    //执行登录
    public void login() {
        // Phone and password are read at call time and sent without local validation, unlike the
        // register and reset presenters.
        userBiz.login(loginView.getPhoneNum(), loginView.getUserPassword(), new LoginTaskListener());
    }

    //取消登录
    public void cancelLogin() {
        userBiz.cancelLogin();
    }

    private class LoginTaskListener implements TaskListener<LoginResult> {

        @Override
        public void onTaskStart(TaskListener<LoginResult> listener) {
            loginView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoginResult> listener, LoginResult result, Exception e) {
            // Loading is hidden first so the indicator is dismissed on errors too; a null or
            // unsuccessful result shows nothing beyond what ExceptionTools does with e.
            loginView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                if (result.isLoginSuccess()) {
                    loginView.sendLoginBroadCast();
                    loginView.showToast("登录成功");
                    // Credentials are saved before toBack() leaves the screen.
                    dealLoginSuccressResult(result);
                    loginView.toBack();
                } else if (result.isNameOrPwdError()) {
                    loginView.showToast("您输入的账号或密码错误");
                    loginView.clearUserPassword();
                }
            }
        }

    }

    private void dealLoginSuccressResult(LoginResult result) {
        if (result != null) {
            //登录成功的情况下保存uid和token信息
            String uid = result.getUid();
            String access_token = result.getToken();
            LogUtils.info("info", "uid:  " + uid);
            // The phone number is read from the view again here, so the value saved is whatever
            // the field holds when the response arrives.
            SettingsManager.getInstance().login(uid, access_token, loginView.getPhoneNum());
        }
    }


    public void regist() {
        loginView.toRegistActivity();
    }

    public void resetPassword() {
        loginView.toResetPwdActivity();
    }

}
