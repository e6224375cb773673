/*
 * Handles the settings screen: logging out, dialing the contact number and toggling push
 * notifications through IUserInfoBiz. A confirmed logout clears local login state through
 * SettingsManager, broadcasts ACTION_LOGIN_OUT and closes the screen, in that order. The push
 * toggle remembers the requested state so the shared listener can either keep it or roll the view
 * back when the request fails.
 */
package com.elmezo.rompnroll.myinfo.presenter;

import android.content.Context;
import android.content.Intent;

import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.modle.netresult.LogOutResult;
import com.elmezo.rompnroll.modle.netresult.PushSwitchResult;
import com.elmezo.rompnroll.myinfo.biz.IUserInfoBiz;
import com.elmezo.rompnroll.myinfo.biz.UserInfoBiz;
import com.elmezo.rompnroll.myinfo.view.ISettingView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class SettingPresenter {
    private ISettingView settingView;
    private IUserInfoBiz userInfoBiz;
    /**
     * Two contexts are kept: context comes from loginOut and is used to send the logout broadcast,
     * while mContext comes from the constructor and is used for error handling.
     */
    private Context context;
    private Context mContext;
    /**
     * The last requested push state, read by pushSwitchListener when the request completes.
     */
    private boolean isOpen;

    public SettingPresenter(ISettingView settingView, Context mContext) {
        this.settingView = settingView;
        userInfoBiz = new UserInfoBiz();
        this.mContext = mContext;
    }

    public void loginOut(Context context) {
        // Saved so the listener can send the broadcast with this context after the request
        // completes.
        this.context = context;
        userInfoBiz.logOut(SettingsManager.getInstance().getPhone(), new LogOutTaskListener());
    }

    private class LogOutTaskListener implements TaskListener<LogOutResult> {
        @Override
        public void onTaskStart(TaskListener<LogOutResult> listener) {
            settingView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LogOutResult> listener, LogOutResult result, Exception e) {
            settingView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                // Local logout comes before the broadcast, so receivers see the settings already
                // cleared, and the screen finishes last.
                if (result.logoutSuccess()) {
                    SettingsManager.getInstance().logOut();
                    sendLoginOutBroadCast(context);
                    settingView.finishBack();
                } else {
                    // When the server declines the logout, its message is shown and the user stays
                    // logged in.
                    settingView.showToast(result.getMessage());
                }
            }
            if (result != null && !result.isSuccess()) {
                CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
            }
        }
    }

    private void sendLoginOutBroadCast(Context context) {
        Intent intent = new Intent();
        // Receivers must register for this exact action string to hear about the logout.
        intent.setAction("ACTION_LOGIN_OUT");
        context.sendBroadcast(intent);
    }

    public void contact(Context context) {
        Utils.dial(context, settingView.getContactNumer());
    }

    public void execPushSwitchTask(boolean isOpen) {
        this.isOpen = isOpen;
        // A single listener instance is reused for every toggle, and it reads isOpen when the
        // request completes.
        userInfoBiz.pushSwitch(isOpen, pushSwitchListener);
    }

    private TaskListener<PushSwitchResult> pushSwitchListener = new TaskListener<PushSwitchResult>() {
        @Override
        public void onTaskStart(TaskListener<PushSwitchResult> listener) {
            settingView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<PushSwitchResult> listener, PushSwitchResult result, Exception e) {
            settingView.hideLoading();
            // Passes an empty string here, where the other listeners pass null.
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                // On success the view keeps the requested state. On any failure it is set to the
                // opposite state; for example, switching on (true) and failing sets the view to
                // false. SettingsManager's stored push flag is not changed in this listener.
                settingView.setPushViewSlideable(isOpen);
            } else {
                settingView.setPushViewSlideable(!isOpen);
                if (result != null && !result.isSuccess()) {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    };
}
