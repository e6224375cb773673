/*
 * Declares the user-account operations used by the login screens: login, verification codes for
 * registration and password reset, registration, password reset, image upload and member
 * verification. Each operation reports its typed result asynchronously through a TaskListener and
 * has a matching cancel method.
 */
package com.elmezo.rompnroll.login.biz;

import com.elmezo.rompnroll.modle.netresult.GetCheckCodeResult;
import com.elmezo.rompnroll.modle.netresult.LoginResult;
import com.elmezo.rompnroll.modle.netresult.MemberVertificateResult;
import com.elmezo.rompnroll.modle.netresult.RegistResult;
import com.elmezo.rompnroll.modle.netresult.ResetPasswordResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;

public interface IUserBiz {
    public void login(String phone, String password, TaskListener<LoginResult> listener);
    public void cancelLogin();
    public void getRegistCheckCode(String phone, TaskListener<GetCheckCodeResult>
            listener);
    /**
     * Does the same as getRegistCheckCode, but requests the code for the forgotten-password flow.
     */
    public void getForgetPwdCheckCode(String phone, TaskListener<GetCheckCodeResult>
            listener);
    /**
     * Covers both kinds of code request, since they share one cancel.
     */
    public void cancelGetCheckCode();
    public void regist(String phone, String code, String password, String recommend, TaskListener<RegistResult> listener);
    public void cancelRegist();
    public void resetPassword(String phone, String code, String password, TaskListener<ResetPasswordResult> listener);
    public void cancelResetPassword();
    public void uploadImage(String field, String fileName, File file, TaskListener<UploadImageResult> listener);
    /**
     * Takes the image as an in-memory byte array instead of a file.
     */
    public void uploadImage(String field, String fileName, byte[] buffer, TaskListener<UploadImageResult> listener);
    public void cancelUploadImage();
    public void memberVerficate(String img1id, String img2id, TaskListener<MemberVertificateResult> listener);
    public void cancelMemberVerficate();
}
