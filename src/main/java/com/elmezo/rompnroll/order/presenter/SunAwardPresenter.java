/*
 * Backs a screen that posts an order's award photos and text: UploadImage sends one image through
 * OrderBiz and on success gives its id and url to the view, and sunAward later submits the order
 * id, image ids and speech the view holds at that moment. Both listeners hide loading, report any
 * exception, and pass states that are not success to CommenExceptionTools.
 */
package com.elmezo.rompnroll.order.presenter;

import android.content.Context;

import com.elmezo.rompnroll.modle.netresult.SunAwardResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.order.biz.IOrderBiz;
import com.elmezo.rompnroll.order.biz.OrderBiz;
import com.elmezo.rompnroll.order.view.ISunAwardView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class SunAwardPresenter {
    private ISunAwardView sunAwardView;
    private Context mContext;
    private IOrderBiz orderBiz;

    public SunAwardPresenter(Context context, ISunAwardView sunAwardView) {
        mContext = context;
        this.sunAwardView = sunAwardView;
        orderBiz = new OrderBiz();
    }

    /**
     * 上传图片
     *
     * @param fileName
     * @param data
     */
    public void UploadImage(String fileName, byte[] data) {
        // The first argument is fixed to "file" for every upload; only the file name and the bytes
        // vary per call.
        orderBiz.uploadImage("file", fileName, data, new UploadImageTaskListener());
    }


    /**
     * 晒单
     */
    public void sunAward() {
        // All three values are read from the view when this runs, so images shown earlier through
        // showImageView are included only if the view returns their ids.
        orderBiz.sunAward(sunAwardView.getOrderId(), sunAwardView.getImgIds(),
                sunAwardView.getAwardSpeech(), new SunAwardTaskListener());

    }


    /**
     * 晒单的网络请求监听
     */
    private class SunAwardTaskListener implements TaskListener<SunAwardResult> {


        @Override
        public void onTaskStart(TaskListener<SunAwardResult> sunAwardResultTaskListener) {
            sunAwardView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<SunAwardResult> sunAwardResultTaskListener,
                SunAwardResult sunAwardResult, Exception e) {
            sunAwardView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (sunAwardResult != null) {
                if (sunAwardResult.isSuccess()) {
                    // On success the view shows a toast, sends its refresh broadcast and goes
                    // back, in that order; a success state without sunAwardSuccess only shows the
                    // failure toast and stays on the screen.
                    if (sunAwardResult.sunAwardSuccess()) {
                        sunAwardView.showToast("提交成功");
                        sunAwardView.sendRefreshBroadCast();
                        sunAwardView.reback();
                    } else {
                        sunAwardView.showToast("提交失败");
                    }

                } else {
                    CommenExceptionTools.dealException(mContext, sunAwardResult.getmState(),
                            sunAwardResult.getErrMessage());
                }
            }
        }
    }


    /**
     * 上传图片的网络请求监听
     */
    private class UploadImageTaskListener implements TaskListener<UploadImageResult> {


        @Override
        public void onTaskStart(TaskListener<UploadImageResult> uploadImageResultTaskListener) {
            // Loading is shown per upload and hidden again when that upload completes.
            sunAwardView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UploadImageResult> uploadImageResultTaskListener,
                UploadImageResult uploadImageResult, Exception e) {
            // Loading is hidden before any result handling, so failed and null results also clear
            // it.
            sunAwardView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // Only a successful upload reaches the view. A result whose state is not success is
            // handled as the submit's is.
            if (uploadImageResult != null && uploadImageResult.isSuccess()) {
                LogUtils.info("imageId", uploadImageResult.getImg_id() + "");
                sunAwardView.showImageView(uploadImageResult.getImg_id(), uploadImageResult.getImg_url());
            } else if (uploadImageResult != null) {
                CommenExceptionTools.dealException(mContext, uploadImageResult.getmState(),
                        uploadImageResult.getErrMessage());
            }
        }
    }
}
