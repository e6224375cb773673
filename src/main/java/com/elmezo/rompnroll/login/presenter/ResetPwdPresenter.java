/*
 * Drives the password-reset screen: getCode() asks UserBiz for a forgot-password verification
 * code, and resetPassword() submits the phone, code and new password. Both validate input locally
 * first, call the business layer only when every check passes, and show a toast for each failure.
 * ResetPwdTaskListener maps the result flags to toasts and sends the user back to login after
 * success. GetCheckCodeTaskListener starts the resend countdown.
 */
package com.elmezo.rompnroll.login.presenter;

import android.text.TextUtils;

import com.elmezo.rompnroll.login.biz.IUserBiz;
import com.elmezo.rompnroll.login.biz.UserBiz;
import com.elmezo.rompnroll.login.view.IResetPwdView;
import com.elmezo.rompnroll.modle.netresult.GetCheckCodeResult;
import com.elmezo.rompnroll.modle.netresult.ResetPasswordResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.PhoneUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class ResetPwdPresenter {
    private IResetPwdView resetPwdView;
    private IUserBiz userBiz;

    public ResetPwdPresenter(IResetPwdView resetPwdView) {
        this.resetPwdView = resetPwdView;
        userBiz = new UserBiz();
    }

    public void resetPassword() {
        // Same short-circuit order as registration: the password check runs only after the phone
        // passes, and the code is not checked locally.
        if (phoneCheck(resetPwdView.getPhoneNum()) && passwordCheck(resetPwdView.getUserPassword())) {
            userBiz.resetPassword(resetPwdView.getPhoneNum(), resetPwdView.getCode(), resetPwdView.getUserPassword(), new ResetPwdTaskListener());
        }
    }

    public void getCode() {
        if (phoneCheck(resetPwdView.getPhoneNum())) {
            userBiz.getForgetPwdCheckCode(resetPwdView.getPhoneNum(), new GetCheckCodeTaskListener());
        }
    }

    private boolean phoneCheck(String phoneNum) {
        boolean isValidate = false;
        if (TextUtils.isEmpty(phoneNum)) {
            resetPwdView.showToast("请输入手机号");
        } else if (!PhoneUtils.checkPhoneNum(phoneNum)) {
            resetPwdView.showToast("请输入正确的手机号");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Same rule as the registration presenter: 6 to 16 letters or digits, so "pass1234" passes and
     * "pass 1234" fails on the space; null and empty both give the empty-password toast.
     */
    public boolean passwordCheck(String password) {
        boolean isValidate = false;
        if (password == null || "".equals(password)) {
            resetPwdView.showToast("密码为空");
        } else {
            isValidate = password.matches("^[A-Za-z0-9]{6,16}$");
            if (!isValidate) {
                resetPwdView.showToast("密码为6-16字符，包括英文、数字");
            }
        }

        return isValidate;
    }

    public void cancelResetPwd(){
        userBiz.cancelResetPassword();
    }


    private class ResetPwdTaskListener implements TaskListener<ResetPasswordResult> {

        @Override
        public void onTaskStart(TaskListener<ResetPasswordResult> listener) {
            resetPwdView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<ResetPasswordResult> listener, ResetPasswordResult result, Exception e) {
            // Unlike the other listeners, the exception is handled before the loading indicator is
            // hidden.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            resetPwdView.hideLoading();
            // A successful response that matches none of the four flags below shows no toast.
            if (result != null && result.isSuccess()) {
                if(result.isResetPwdSuccess()) {
                    resetPwdView.showToast("重置密码成功");
                    resetPwdView.goToLogin();
                } else if(result.isCheckCodeError()) {
                    resetPwdView.showToast("验证码错误，请检查");
                    resetPwdView.clearCode();
                } else if(result.isPhoeNotRegist()) {
                    resetPwdView.showToast("该手机号未注册");
                } else if(result.isCodeOutDate()) {
                    resetPwdView.showToast("验证码已过期");
                }
            } else if(result != null && !result.isSuccess()) {
                resetPwdView.showToast("重置密码失败");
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
            // Any successful response other than a sent code shows the server's message.
            if(result != null && result.isSuccess()) {
                if(result.isGetCodeSuccess()) {
                    resetPwdView.showToast("验证码已发送");
                    resetPwdView.startCountDown();
                } else if(result.isGetCodeSuccess()) {
                    resetPwdView.showToast(result.getMessage());
                } else {
                    resetPwdView.showToast(result.getMessage());
                }
            }

        }
    }


}
