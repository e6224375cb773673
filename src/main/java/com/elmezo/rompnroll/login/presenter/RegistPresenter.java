/*
 * Drives the registration screen with two network flows through UserBiz: requesting a verification
 * code and submitting the registration. Both flows first validate the phone number locally and
 * report problems through toasts, so a failed check sends no request. Registration also checks the
 * password, then passes phone, code, password and recommender phone to the business layer. Each
 * flow has its own listener that reads the result flags and tells IRegistView what to show or
 * where to go; a successful registration also logs the user in through SettingsManager.
 */
package com.elmezo.rompnroll.login.presenter;

import android.text.TextUtils;

import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.login.biz.IUserBiz;
import com.elmezo.rompnroll.login.biz.UserBiz;
import com.elmezo.rompnroll.login.view.IRegistView;
import com.elmezo.rompnroll.modle.netresult.GetCheckCodeResult;
import com.elmezo.rompnroll.modle.netresult.RegistResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.PhoneUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class RegistPresenter {
    private IRegistView registView;
    private IUserBiz userBiz;

    public RegistPresenter(IRegistView registView) {
        this.registView = registView;
        userBiz = new UserBiz();
    }

    //注册
    public void regist() {
        // && short-circuits, so an invalid phone shows only the phone toast and the password is
        // not checked; code and recommender phone are sent unchecked.
        if (phoneCheck(registView.getPhoneNum()) && passwordCheck(registView.getUserPassword())) {
            userBiz.regist(registView.getPhoneNum(), registView.getCode(), registView.getUserPassword(), registView.getRecommendPhone(), new RegistTaskListener());
        }
    }


    //获取验证码
    public void getCode() {
        if (phoneCheck(registView.getPhoneNum())) {
            userBiz.getRegistCheckCode(registView.getPhoneNum(), new GetCheckCodeTaskListener());
        }
    }

    /**
     * Returns true only for a non-empty number that PhoneUtils accepts; each failure shows exactly
     * one toast.
     */
    private boolean phoneCheck(String phoneNum) {
        boolean isValidate = false;
        if (TextUtils.isEmpty(phoneNum)) {
            registView.showToast("请输入手机号");
        } else if (!PhoneUtils.checkPhoneNum(phoneNum)) {
            registView.showToast("请输入正确的手机号");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    public boolean passwordCheck(String password) {
        boolean isValidate = false;
        if (password == null || "".equals(password)) {
            registView.showToast("密码为空");
        } else {
            // Requires 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12" (5
            // characters) and "abc_123" (underscore) fail and show the rule toast.
            isValidate = password.matches("^[A-Za-z0-9]{6,16}$");
            if (!isValidate) {
                registView.showToast("密码为6-16字符，包括英文、数字");
            }
        }
        return isValidate;
    }

    //取消注册
    public void cancelRegist() {
        userBiz.cancelRegist();
    }


    private class RegistTaskListener implements TaskListener<RegistResult> {

        @Override
        public void onTaskStart(TaskListener<RegistResult> listener) {
            registView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<RegistResult> listener, RegistResult result, Exception e) {
            registView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // A null or unsuccessful result shows no toast here; a successful result that matches
            // none of the flags below shows nothing either.
            if (result != null && result.isSuccess()) {
                LogUtils.info("info", "success");
                if (result.isRegistSuccess()) {
                    registView.showToast("注册成功");
                    registView.sendLoginBroadCast();
                    registView.goToMemberVerficate();
                    // Stores uid, token and the phone number as currently entered, after
                    // navigation to member verification has been requested.
                    SettingsManager.getInstance().login(result.getUid(), result.getToken(), registView.getPhoneNum());
                } else if (result.isCheckCodeError()) {
                    registView.showToast("验证码错误，请检查");
                    registView.clearCode();
                } else if (result.isRecommendPhoneError()) {
                    registView.showToast("推荐人手机号尚未注册，请检查");
                } else if (result.isPhoenHasRegist()) {
                    registView.showToast("该手机号已注册");
                } else if (result.isCodeOutDate()) {
                    registView.showToast("验证码已过期");
                }
            }
        }

    }

    private class GetCheckCodeTaskListener implements TaskListener<GetCheckCodeResult> {
        @Override
        public void onTaskStart(TaskListener<GetCheckCodeResult> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<GetCheckCodeResult> listener, GetCheckCodeResult result, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                if (result.isGetCodeSuccess()) {
                    registView.showToast("验证码已发送");
                    // The countdown starts only after the server confirms the code was sent;
                    // otherwise the server's message is shown as is.
                    registView.startCountDown();
                } else {
                    registView.showToast(result.getMessage());
                }
            }
        }
    }
}
