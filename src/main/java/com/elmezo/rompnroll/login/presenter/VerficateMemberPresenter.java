/*
 * Drives member verification: the view uploads images one at a time through uploadImage(), and
 * each returned image id is handed back to the view. commit() later sends the view's first and
 * second image ids to UserBiz. Both requests show and hide the loading indicator. After a
 * successful verification a dialog appears whose confirm button leads to the main activity.
 */
package com.elmezo.rompnroll.login.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elmezo.rompnroll.login.biz.IUserBiz;
import com.elmezo.rompnroll.login.biz.UserBiz;
import com.elmezo.rompnroll.login.view.IMemberVerficateView;
import com.elmezo.rompnroll.modle.netresult.MemberVertificateResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class VerficateMemberPresenter {
    private IMemberVerficateView memberVerficateView;
    private IUserBiz userBiz;
    /**
     * Used only to build the confirmation dialog.
     */
    private Context mContext;

    public VerficateMemberPresenter(IMemberVerficateView memberVerficateView) {
        this.memberVerficateView = memberVerficateView;
        userBiz = new UserBiz();
        // The view must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException.
        mContext = (Context) memberVerficateView;
    }

    public void uploadImage(String fileName, byte[] data) {
        // The first argument "file" is the same for every upload; the result arrives in
        // UploadImageTaskListener.
        userBiz.uploadImage("file", fileName, data, new UploadImageTaskListener());
    }

    public void cancelUpload() {
        userBiz.cancelUploadImage();
    }

    public void commit() {
        LogUtils.info("TAG", memberVerficateView.getFirstImageId()+"  "+memberVerficateView.getSecondImageId());
        // Both ids are sent as the view returns them, with no local check that they are set.
        userBiz.memberVerficate(memberVerficateView.getFirstImageId(), memberVerficateView.getSecondImageId(), new MemberVerficateTaskListener());
    }

    private class MemberVerficateTaskListener implements TaskListener<MemberVertificateResult> {
        @Override
        public void onTaskStart(TaskListener<MemberVertificateResult> listener) {
            memberVerficateView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<MemberVertificateResult> listener, MemberVertificateResult result, Exception e) {
            memberVerficateView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if(result != null && result.isSuccess()) {
                if(result.isVertificateSuccess()) {
                    // The dialog is built on mContext from the constructor; navigation happens
                    // only when the user taps its positive button, not when the dialog appears.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("感谢您填写资料，资料将在三个工作日内审核完毕")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    memberVerficateView.goToMainActivity();
                                }
                            });
                    builder.show();
                } else {
                    // A successful response without the verification flag asks the user to retry;
                    // a null or unsuccessful one shows nothing beyond ExceptionTools.
                    memberVerficateView.showToast("提交失败，请重试");
                }
            }
        }
    }

    private class UploadImageTaskListener implements TaskListener<UploadImageResult> {

        @Override
        public void onTaskStart(TaskListener<UploadImageResult> listener) {
            memberVerficateView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UploadImageResult> listener, UploadImageResult result, Exception e) {
            memberVerficateView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null && result.isSuccess()) {
                LogUtils.info("imageId", result.getImg_id() + "");
                // The id is stored in the view first, so checkUploadIsUploadFinish() and
                // showImage() see the new upload.
                memberVerficateView.setImageId(result.getImg_id());
                memberVerficateView.checkUploadIsUploadFinish();
                memberVerficateView.showImage();
            }
        }

    }
}
