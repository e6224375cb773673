/*
 * Saves one edited profile field: saveInfo passes the view's key and value to
 * UserInfoBiz.updateUserInfo, with a listener that drives the view. A loading indicator spans the
 * request. A "200" body status returns to the profile screen, any other status shows a failure
 * toast, and a failed request state goes to the shared exception handler.
 */
package com.elmezo.rompnroll.myinfo.presenter;

import android.content.Context;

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
    private IUpdateUserInfoView updateUserInfoView;
    private IUserInfoBiz userInfoBiz;
    private Context mContext;

    public UpdateUserInfoPresenter(IUpdateUserInfoView updateUserInfoView, Context mContext) {
        this.updateUserInfoView = updateUserInfoView;
        userInfoBiz = new UserInfoBiz();
        this.mContext = mContext;
    }

    public void saveInfo() {
        userInfoBiz.updateUserInfo(updateUserInfoView.getKey(), updateUserInfoView.getValue(),
                new UpdateUserInfoTaskListener());
    }

    private class UpdateUserInfoTaskListener implements TaskListener<UpdateUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<UpdateUserInfoResult> listener) {
            updateUserInfoView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UpdateUserInfoResult> listener, UpdateUserInfoResult result, Exception e) {
            updateUserInfoView.hideLoading();
            // Any exception goes to the default handler first; with a null result nothing else
            // happens.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null) {
                // The request state is judged before the body's status, so both must pass before
                // the screen is left.
                if (result.isSuccess()) {
                    if (result.isUpdateSuccess()) {
                        updateUserInfoView.rebackToMyInfoActivity();
                    } else {
                        updateUserInfoView.showToast("修改信息失败");
                    }
                } else {
                    // Passes the request state and the server's message to the shared handler.
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }
}
