/*
 * Implements each account operation by building a fresh network task, filling in its parameter
 * object and starting it, with the caller's listener receiving the result. Every started task is
 * kept in a field of its kind, so each cancel method stops only the most recent task of that kind.
 * A cancel method therefore needs a prior call to its start method: before that the field is null
 * and the call throws a NullPointerException.
 */
package com.elmezo.rompnroll.login.biz;

import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.modle.netresult.GetCheckCodeResult;
import com.elmezo.rompnroll.modle.netresult.LoginResult;
import com.elmezo.rompnroll.modle.netresult.MemberVertificateResult;
import com.elmezo.rompnroll.modle.netresult.RegistResult;
import com.elmezo.rompnroll.modle.netresult.ResetPasswordResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.task.GetCheckCodeTask;
import com.elmezo.rompnroll.task.LoginTask;
import com.elmezo.rompnroll.task.MemberVerficateTask;
import com.elmezo.rompnroll.task.RegistTask;
import com.elmezo.rompnroll.task.ResetPasswordTask;
import com.elmezo.rompnroll.task.UploadImageTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;

public class UserBiz implements IUserBiz {

    private LoginTask loginTask;
    private GetCheckCodeTask getCheckCodeTask;
    private RegistTask registTask;
    private ResetPasswordTask resetPasswordTask;
    private UploadImageTask uploadImageTask;
    private MemberVerficateTask memberVerficateTask;

    @Override
    public void login(String phone, String password, TaskListener<LoginResult> listener) {
        // Each login replaces the stored task, so cancelLogin no longer reaches a login that was
        // started earlier.
        loginTask = new LoginTask(listener, LoginResult.class);
        LoginTask.LoginTaskParam param = new LoginTask.LoginTaskParam();
        param.phone = phone;
        param.password = password;
        // The push id comes from the app-wide SettingsManager, not from the caller, and is sent
        // along with the credentials.
        param.push_id = SettingsManager.getInstance().getPushId();
        loginTask.setParam(param);
        loginTask.execute();
    }

    @Override
    public void cancelLogin() {
        loginTask.cancel();
    }

    @Override
    public void getRegistCheckCode(String phone, TaskListener<GetCheckCodeResult> listener) {
        // Registration codes and forgot-password codes both use this single getCheckCodeTask
        // field, so cancelGetCheckCode stops whichever of the two was started last.
        getCheckCodeTask = new GetCheckCodeTask(listener, GetCheckCodeResult.class);
        GetCheckCodeTask.GetCheckCodeParam param = new GetCheckCodeTask.GetCheckCodeParam();
        param.phone = phone;
        getCheckCodeTask.setParam(param);
        getCheckCodeTask.execute();
    }

    @Override
    public void getForgetPwdCheckCode(String phone, TaskListener<GetCheckCodeResult> listener) {
        getCheckCodeTask  = new GetCheckCodeTask(listener, GetCheckCodeResult.class);
        GetCheckCodeTask.GetCheckCodeParam param = new GetCheckCodeTask.GetCheckCodeParam();
        param.phone = phone;
        getCheckCodeTask.setParam(param);
        // Marks the request as not for registration. This is the only difference from
        // getRegistCheckCode.
        getCheckCodeTask.setIsRegist(false);
        getCheckCodeTask.execute();
    }

    @Override
    public void cancelGetCheckCode() {
        getCheckCodeTask.cancel();
    }

    @Override
    public void regist(String phone, String code, String password, String recommend, TaskListener<RegistResult> listener) {
        registTask = new RegistTask(listener, RegistResult.class);
        RegistTask.RegistTaskParam param = new RegistTask.RegistTaskParam();
        param.phone = phone;
        param.password = password;
        param.code = code;
        // The recommender's phone is passed through unchanged, whatever its value.
        param.recommend_phone = recommend;
        // The push id is attached here as in login, so the server receives it at registration too.
        param.push_id = SettingsManager.getInstance().getPushId();
        registTask.setParam(param);
        registTask.execute();
    }

    @Override
    public void cancelRegist() {
        registTask.cancel();
    }

    @Override
    public void resetPassword(String phone, String code, String password, TaskListener<ResetPasswordResult> listener) {
        resetPasswordTask = new ResetPasswordTask(listener, ResetPasswordResult.class);
        ResetPasswordTask.ResetPwdTaskParam param = new ResetPasswordTask.ResetPwdTaskParam();
        param.phone = phone;
        param.code = code;
        param.password = password;
        resetPasswordTask.setParam(param);
        resetPasswordTask.execute();
    }

    @Override
    public void cancelResetPassword() {
        resetPasswordTask.cancel();
    }

    @Override
    public void uploadImage(String field, String fileName, File file, TaskListener<UploadImageResult> listener) {
        uploadImageTask = new UploadImageTask(listener, UploadImageResult.class);
        // Upload tasks skip setParam and execute: the form field name, file name and content go
        // straight to executePostFile.
        uploadImageTask.executePostFile(field, fileName, file);
    }

    @Override
    public void uploadImage(String field, String fileName, byte[] buffer, TaskListener<UploadImageResult> listener) {
        uploadImageTask = new UploadImageTask(listener, UploadImageResult.class);
        // Both overloads store their task in the same uploadImageTask field, so cancelUploadImage
        // stops the latest upload of either kind.
        uploadImageTask.executePostFile(field, fileName, buffer);
    }

    @Override
    public void cancelUploadImage() {
        uploadImageTask.cancel();
    }

    @Override
    public void memberVerficate(String img1id, String img2id, TaskListener<MemberVertificateResult> listener) {
        memberVerficateTask = new MemberVerficateTask(listener, MemberVertificateResult.class);
        MemberVerficateTask.VerficateTaskParam param = new MemberVerficateTask.VerficateTaskParam();
        // The two image ids are expected to come from earlier uploadImage results and are copied
        // into the request as given.
        param.img1_id = img1id;
        param.img2_id = img2id;
        memberVerficateTask.setParam(param);
        memberVerficateTask.execute();
    }

    @Override
    public void cancelMemberVerficate() {
        memberVerficateTask.cancel();
    }
}
