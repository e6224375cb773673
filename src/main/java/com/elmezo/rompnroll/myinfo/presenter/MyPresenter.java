/*
 * Drives the main "my" screen through IUserInfoBiz. Changing the avatar is a two-step chain:
 * uploadPhoto sends the image bytes, and on success the returned image id is committed with
 * commitPhoto. The loading indicator stays up across both steps and is hidden in the upload
 * failure branch or when the commit completes. getUserState fetches the account state, then shows
 * the stored phone, the audit and VIP markers and the avatar, and saves the push setting to
 * SettingsManager.
 */
package com.elmezo.rompnroll.myinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.modle.netresult.SaveUserPhotoResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.myinfo.biz.IUserInfoBiz;
import com.elmezo.rompnroll.myinfo.biz.UserInfoBiz;
import com.elmezo.rompnroll.myinfo.view.IMyView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class MyPresenter {
    private IMyView myView;
    private IUserInfoBiz userInfoBiz;
    private Context mContext;

    public MyPresenter(IMyView MyView, Context mContext) {
        this.myView = MyView;
        userInfoBiz = new UserInfoBiz();
        this.mContext = mContext;
    }

    public void uploadPhoto(String imgPath, byte[] bytes) {
        // The bytes are posted under the field key "file", with the image path as the value.
        userInfoBiz.UploadPhoto("file", imgPath, bytes, new UploadPhotoTaskListener());
    }

    private class UploadPhotoTaskListener implements TaskListener<UploadImageResult> {
        @Override
        public void onTaskStart(TaskListener<UploadImageResult> listener) {
            myView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UploadImageResult> listener, UploadImageResult result, Exception e) {
            // Exceptions go to the default handler. A null or failed result takes the else branch
            // below.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                String imgId = result.getImg_id();
                String imgUrl = result.getImg_url();
                LogUtils.info("info", "imgId:" + imgId);
                LogUtils.info("info", "imgUrl" + imgUrl);
                // The uploaded image URL is handed to the view before the commit step has
                // confirmed it.
                myView.setPhotoUrl(imgUrl);
                // This starts the second step. Loading is not hidden here because
                // SavePhotoTaskListener hides it when the commit completes.
                userInfoBiz.commitPhoto(imgId, new SavePhotoTaskListener());
            } else {
                // Only this failure path hides the loading indicator that onTaskStart showed for
                // the upload.
                myView.hidLoading();
                myView.showTast("头像设置失败");
            }
        }
    }

    private class SavePhotoTaskListener implements TaskListener<SaveUserPhotoResult> {
        @Override
        public void onTaskStart(TaskListener<SaveUserPhotoResult> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<SaveUserPhotoResult> listener, SaveUserPhotoResult result, Exception e) {
            // Hides the loading indicator shown when the upload started, on every completion of
            // the commit.
            myView.hidLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null) {
                if (result.isSuccess()) {
                    // The avatar is shown only when the request succeeded and the server reports
                    // the save as done; otherwise the failure toast appears.
                    if (result.isSaveSuccess()) {
                        myView.showPhoto(result.getAvatar_url());
                    } else {
                        myView.showTast("头像设置失败");
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }

    /**
     * Cancels whichever upload or commit task UserInfoBiz last started.
     */
    public void cancelUploadPhoto() {
        userInfoBiz.cancelUploadPhoto();
    }

    public void getUserState() {
        userInfoBiz.getUserState(new GetUserStateTaskListener());
    }

    private class GetUserStateTaskListener implements TaskListener<GetUserStateResult> {
        @Override
        public void onTaskStart(TaskListener<GetUserStateResult> listener) {
            myView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<GetUserStateResult> listener, GetUserStateResult result, Exception e) {
            myView.hidLoading();
            // A network error takes precedence. A null result without a network error only hides
            // loading.
            if (ExceptionTools.isNetError(e)) {
                myView.showErrorNet();
            } else if (result != null) {
                if (result.isSuccess()) {
                    dealUserStateResult(result);
                } else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }

    /**
     * Dials the contact number that the view supplies.
     */
    public void contactUs(Context context) {
        Utils.dial(context, myView.getContactNumber());
    }

    public void goToMyInfo() {
        myView.goToMyInfo();
    }

    private void dealUserStateResult(GetUserStateResult result) {
        // The phone shown comes from local settings, not from the state response.
        String phone = SettingsManager.getInstance()
                .getPhone();
        myView.showPhone(phone);

        // 显示审核状态
        if (result.showNoAudit()) {
            myView.showNoAudit();
        }
        if (result.showAuditFail()) {
            myView.showAuditFail(result.getAudit_deny_reason());
        }
        if (result.showWaitAudit()) {
            myView.showWaitAudit();
        }

        // 展示vip级别标识
        if (result.showVip()) {
            myView.showVip();
        }
        if (result.showVvip()) {
            myView.showVvip();
        }

        // 显示照片
        String photoUrl = result.getAvatar_url();
        // An empty or null URL leaves the current photo in place.
        if (!TextUtils.isEmpty(photoUrl)) {
            myView.showPhoto(photoUrl);
        }

        //推送开关状态
        String acceptPush = result.getAccept_push();
        // "10" is the on code, matching what UserInfoBiz.pushSwitch sends; any other value saves
        // the setting as off.
        SettingsManager.getInstance().setPushSwitch(acceptPush.equals("10"));
    }
}
