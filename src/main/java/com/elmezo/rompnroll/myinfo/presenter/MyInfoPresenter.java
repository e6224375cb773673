/*
 * Connects the profile screen to IUserInfoBiz. loadUserInfo fetches the profile, and dealResult
 * copies each field to the view. Name, nickname and email edits are not sent to the server here;
 * they open an editing screen with a field key and the current value. Birthday and gender are sent
 * directly. The value sent is kept in a field so that the completion listener can show it once the
 * server confirms the update.
 */
package com.elmezo.rompnroll.myinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elmezo.rompnroll.modle.netresult.GetUserInfoResult;
import com.elmezo.rompnroll.modle.netresult.UpdateUserInfoResult;
import com.elmezo.rompnroll.myinfo.biz.IUserInfoBiz;
import com.elmezo.rompnroll.myinfo.biz.UserInfoBiz;
import com.elmezo.rompnroll.myinfo.view.IMyInfoView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class MyInfoPresenter {
    /**
     * These strings are the field keys sent to the server as the update key, or passed to the
     * editing screen.
     */
    private final String NAME = "baby_name";
    private final String NICK_NAME = "baby_nickname";
    private final String EMAIL = "email";
    private final String BIRTH = "baby_birthday";
    private final String GENDER = "baby_gender";

    private IMyInfoView myInfoView;
    private IUserInfoBiz userInfoBiz;
    private Context mContext;
    /**
     * Set just before each update request and read by the matching listener on success.
     */
    private String date;
    private String gender;

    public MyInfoPresenter(IMyInfoView myInfoView, Context mContext) {
        this.myInfoView = myInfoView;
        userInfoBiz = new UserInfoBiz();
        this.mContext = mContext;
    }

    /**
     * The listener shows loading when the request starts and hides it on completion, whatever the
     * outcome.
     */
    public void loadUserInfo() {
        userInfoBiz.loadUserInfo(new LoadUserInfoTaskListener());
    }

    private class LoadUserInfoTaskListener implements TaskListener<GetUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<GetUserInfoResult> listener) {
            myInfoView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<GetUserInfoResult> listener, GetUserInfoResult result, Exception e) {
            myInfoView.hideLoading();
            // Network errors are checked first. When there is no network error and no result,
            // nothing is shown beyond hiding the loading indicator.
            if (ExceptionTools.isNetError(e)) {
                myInfoView.showErrorNet();
            } else if (result != null) {
                if (result.isSuccess()) {
                    dealResult(result);
                } else {
                    // A result whose request failed goes to the shared handler with its state code
                    // and error message.
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }

    /**
     * Passes the current name to the editing screen; no request is made here.
     */
    public void UpdateName() {
        String value = myInfoView.getName();
        myInfoView.goToUpdateActivity(NAME, value);
    }

    public void updateNickName() {
        String value = myInfoView.getNickName();
        myInfoView.goToUpdateActivity(NICK_NAME, value);
    }

    public void updateEmail() {
        String value = myInfoView.getEmail();
        myInfoView.goToUpdateActivity(EMAIL, value);
    }


    public void updateBirthDay(String date) {
        this.date = date;
        // The listener shows the stored date only if the server confirms the update.
        userInfoBiz.updateUserInfo(BIRTH, date, new UpdateUserBirthTaskListener());
    }

    public void updateGender(String gender) {
        this.gender = gender;
        userInfoBiz.updateUserInfo(GENDER, gender, new UpdateUserGenderTaskListener());
    }

    private class UpdateUserGenderTaskListener implements TaskListener<UpdateUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<UpdateUserInfoResult> listener) {
            myInfoView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UpdateUserInfoResult> listener, UpdateUserInfoResult result, Exception e) {
            myInfoView.hideLoading();
            // Any exception goes to the default handler first; with a null result, neither branch
            // below runs.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // Success has two levels: isSuccess means the request itself worked, and
            // isUpdateSuccess means the server applied the change. Only if both hold is the new
            // value shown; otherwise the failure toast appears.
            if (result != null && result.isSuccess()) {
                if (result.isUpdateSuccess()) {
                    // The code "1" maps to the first label, and any other code maps to the second.
                    // For example, "2" shows the second label.
                    myInfoView.showGender(gender.equals("1") ? "男" : "女");
                } else {
                    myInfoView.showToast("修改信息失败");
                }
            }
            // Request-level failures go to the shared handler, separate from the failure toast for
            // a rejected update.
            if (result != null && !result.isSuccess()) {
                CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
            }
        }
    }

    private class UpdateUserBirthTaskListener implements TaskListener<UpdateUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<UpdateUserInfoResult> listener) {
            myInfoView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UpdateUserInfoResult> listener, UpdateUserInfoResult result, Exception e) {
            myInfoView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                if (result.isUpdateSuccess()) {
                    // Shows the date stored by updateBirthDay, not a value taken from the
                    // response.
                    myInfoView.showBirthDay(date);
                } else {
                    myInfoView.showToast("修改信息失败");
                }
            }
            if (result != null && !result.isSuccess()) {
                CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
            }
        }
    }

    /**
     * Copies every profile field to the view. Gender shows with the same label as after an update;
     * an empty value stays empty.
     */
    private void dealResult(GetUserInfoResult result) {
        String nickName = result.getBaby_nickname();
        myInfoView.showNickName(nickName);

        String name = result.getBaby_name();
        myInfoView.showName(name);

        String gender = result.getBaby_gender();
        myInfoView.showGender(TextUtils.isEmpty(gender) ? gender : gender.equals("1") ? "男" : "女");

        String birthDay = result.getBaby_birthday();
        myInfoView.showBirthDay(birthDay);

        // The address row always shows this fixed label rather than data from the response.
        String address = "管理地址";
        myInfoView.showAddress(address);

        String email = result.getEmail();
        myInfoView.showEmail(email);

        // The center value is shown as returned, with no empty check.
        final String center = result.getCenter();
        myInfoView.showCenter(center);
    }

}
