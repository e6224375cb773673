package com.elmezo.rompnroll.myinfo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.elmezo.rompnroll.modle.netresult.UpdateUserInfoResult;
import com.elmezo.rompnroll.myinfo.biz.IUserInfoBiz;
import com.elmezo.rompnroll.myinfo.biz.UserInfoBiz;
import com.elmezo.rompnroll.myinfo.view.IUpdateUserInfoView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * Saves the one field edited on UpdateUserInfoActivity, then returns to the profile screen.
 */
public class UpdateUserInfoPresenter {
    private final String EMAIL = "email";

    private IUpdateUserInfoView updateUserInfoView;
    private IUserInfoBiz userInfoBiz;
    private Context mContext;

    public UpdateUserInfoPresenter(IUpdateUserInfoView updateUserInfoView, Context mContext) {
        this.updateUserInfoView = updateUserInfoView;
        userInfoBiz = new UserInfoBiz();
        this.mContext = mContext;
    }

    public void saveInfo() {
        String key = updateUserInfoView.getKey();
        String value = updateUserInfoView.getValue();
        if (TextUtils.isEmpty(value)) {
            updateUserInfoView.showToast("内容不能为空");
        } else if (EMAIL.equals(key) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            updateUserInfoView.showToast("请输入正确的电子邮箱");
        } else {
            userInfoBiz.updateUserInfo(key, value, new UpdateUserInfoTaskListener());
        }
    }

    private class UpdateUserInfoTaskListener implements TaskListener<UpdateUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<UpdateUserInfoResult> listener) {
            updateUserInfoView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UpdateUserInfoResult> listener, UpdateUserInfoResult result, Exception e) {
            updateUserInfoView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null) {
                if (result.isSuccess()) {
                    if (result.isUpdateSuccess()) {
                        updateUserInfoView.rebackToMyInfoActivity();
                    } else {
                        updateUserInfoView.showToast("修改信息失败");
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }
}
