/*
 * Drives the recommend screen: it loads the award list and turns it into a RecommendViewModle for
 * the view, accepts an award and opens the resulting order, and starts sharing to WeChat or QQ.
 * The view passed in must also be a Context, since it is used for dialogs, starting activities and
 * reading assets. Loading runs through RecommendBiz, LoadRecommednAwardTaskListener, dealResult,
 * translate and refreshUI; accepting runs through AcceptRecommendAwardTaskListener and
 * dealAwardResult, which reloads the list. A test switch can swap in a listener that feeds the
 * screen from a local JSON file.
 */
package com.elmezo.rompnroll.recommend.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.Utils;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.elmezo.rompnroll.config.Config;
import com.elmezo.rompnroll.modle.netresult.AcceptRecommedAwardResult;
import com.elmezo.rompnroll.modle.netresult.GetRecommendResult;
import com.elmezo.rompnroll.modle.netresult.RecommendAward;
import com.elmezo.rompnroll.modle.netresult.RecommendInfo;
import com.elmezo.rompnroll.order.OrderDetailActivity;
import com.elmezo.rompnroll.recommend.bean.AwardViewModle;
import com.elmezo.rompnroll.recommend.bean.RecommendViewModle;
import com.elmezo.rompnroll.recommend.biz.IRecommendBiz;
import com.elmezo.rompnroll.recommend.biz.RecommendBiz;
import com.elmezo.rompnroll.recommend.view.IRecommendAwardView;
import com.elmezo.rompnroll.share.ShareMessage;
import com.elmezo.rompnroll.share.WXShare;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendAwardPresenter {

    private IRecommendAwardView recommendAwardView;
    private IRecommendBiz recommendBiz;
    /**
     * Raw-typed and replaced on every load; the test hook may overwrite it between creation and
     * use.
     */
    private TaskListener mTaskListener;
    private Context mContext;

    public RecommendAwardPresenter(IRecommendAwardView recommendAwardView) {
        this.recommendAwardView = recommendAwardView;
        recommendBiz = new RecommendBiz();
        // Same object as the view, so this cast throws if the view is not a Context.
        this.mContext = (Context) recommendAwardView;
    }


    public void loadRecommendAwards() {
        mTaskListener = new LoadRecommednAwardTaskListener();
        // Must run after the listener is created and before it is handed to the biz layer, because
        // in test mode it replaces mTaskListener with the asset-backed wrapper.
        test.testX();
        recommendBiz.loadRecommendAwards(mTaskListener);
    }

    public void reciveAward(String awardId) {
        recommendBiz.acceptAward(awardId, new AcceptRecommendAwardTaskListener());
    }


    private void dealAwardResult(AcceptRecommedAwardResult result) {
        // Reloads first so the list and remaining count refresh while the order screen opens on
        // top.
        loadRecommendAwards();
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        // Assumes a successful accept carries an order; a null getOrder() here would throw.
        intent.putExtra("EXTRA_ORDER_ID", result.getOrder().getId());
        mContext.startActivity(intent);

    }

    private void dealResult(GetRecommendResult result) {
        RecommendViewModle recommendViewModle = translate(result);
        recommendAwardView.refreshUI(recommendViewModle);
    }

    /**
     * Example: meta with left_times 3 and data with two awards gives a model with left_times 3 and
     * two awards, each with remain times 3. With null meta the counters stay 0 and the strings
     * null, and awards are built without remain times; with null data the award list is empty,
     * never null.
     */
    private RecommendViewModle translate(GetRecommendResult result) {
        RecommendViewModle recommendViewModle = new RecommendViewModle();
        RecommendInfo recommendInfo = result.getMeta();
        if (recommendInfo != null) {
            recommendViewModle.setRecommended(recommendInfo.getRecommended());
            recommendViewModle.setLeft_times(recommendInfo.getLeft_times());
            recommendViewModle.setActiveImgUrl(recommendInfo.getImage_url());

            recommendViewModle.setShareMsg(recommendInfo.getShare_app_msg());
            recommendViewModle.setShareTitle(recommendInfo.getShare_app_title());
            recommendViewModle.setShareBody(recommendInfo.getShare_app_body());
            recommendViewModle.setShareIcon(recommendInfo.getShare_app_icon());
            recommendViewModle.setShareUrl(recommendInfo.getShare_app_html());
        }
        List<RecommendAward> recommendAwards = result.getData();
        List<AwardViewModle> awards = new ArrayList<>();
        if (recommendAwards != null) {
            for (RecommendAward recommendAward : recommendAwards) {
                AwardViewModle awardViewModle = new AwardViewModle();
                awardViewModle.setId(recommendAward.getId());
                awardViewModle.setImgUrl(recommendAward.getProduct_image_url());
                awardViewModle.setTitle(recommendAward.getProduct_title());
                if (recommendInfo != null) {
                    awardViewModle.setRemainTimes(recommendInfo.getLeft_times());
                }
                awards.add(awardViewModle);
            }
        }
        recommendViewModle.setAwards(awards);
        return recommendViewModle;
    }


    private class LoadRecommednAwardTaskListener implements TaskListener<GetRecommendResult> {
        @Override
        public void onTaskStart(TaskListener<GetRecommendResult> listener) {
            // The root view stays hidden while loading and is shown again on completion whatever
            // the outcome.
            recommendAwardView.showLoading();
            recommendAwardView.hideRootView();
        }

        @Override
        public void onTaskComplete(TaskListener<GetRecommendResult> listener,
                                   GetRecommendResult result,
                                   Exception e) {
            recommendAwardView.hidLoading();
            recommendAwardView.showRootView();
            // A network error gets the view's own error display; any other exception, or none,
            // goes to the shared default handler.
            if (ExceptionTools.isNetError(e)) {
                recommendAwardView.showErrorNet();
            } else {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            // Checked apart from the exception, so a non-null result is handled even when an error
            // was reported; a failed result passes its state and message to the common handler.
            if (result != null) {
                if (result.isSuccess()) {
                    dealResult(result);
                } else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }

    public void shareToWeichat() {
        ShareMessage shareMessage = recommendAwardView.getShareMsg();
        // Without a share message from the view, a toast is shown and nothing is sent.
        if (shareMessage == null) {
            recommendAwardView.showTast("分享失败");
            return;
        }
        WXShare.shareWebMessage(shareMessage.getTitle(),
                shareMessage.getSummery(),
                shareMessage.getTargetUrl(),
                shareMessage.getShareBitmap());
    }

    public void shareToQQ() {
        // The view performs the QQ share; this listener reports the outcome back.
        recommendAwardView.shareToQQ(new BaseUiListener());
    }

    private class BaseUiListener implements IUiListener {
        /**
         * Success shows a toast and closes the share dialog; an error logs its three fields and
         * shows a toast but leaves the dialog open.
         */
        public void onComplete(Object response) {
            LogUtils.info("TAG", "分享成功");
            recommendAwardView.showTast("分享成功");
            recommendAwardView.hideShareDialog();
        }

        public void onError(UiError e) {
            LogUtils.info("TAG", e.errorDetail + "");
            LogUtils.info("TAG", e.errorMessage + "");
            LogUtils.info("TAG", e.errorCode + "");
            recommendAwardView.showTast("分享失败");
        }

        public void onCancel() {
        }
    }


    private class AcceptRecommendAwardTaskListener implements TaskListener<AcceptRecommedAwardResult> {
        @Override
        public void onTaskStart(TaskListener<AcceptRecommedAwardResult> listener) {
            recommendAwardView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AcceptRecommedAwardResult> listener,
                                   AcceptRecommedAwardResult result,
                                   Exception e) {
            recommendAwardView.hidLoading();
            // Errors here always go to the default handler, with no separate network-error
            // display.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // A null or unsuccessful result gets no further handling; a successful request whose
            // accept was refused shows the server message and reloads once the user confirms.
            if (result != null && result.isSuccess()) {
                if (result.acceptSuccess()) {
                    dealAwardResult(result);
                } else {
                    AlertDialog.Builder builde = new AlertDialog.Builder(mContext);
                    builde.setMessage(result.getMessage())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadRecommendAwards();
                                }
                            }).show();
                }
            }
        }
    }


    /**
     * Initialised with the instance before the constructor body runs, so it is ready when
     * loadRecommendAwards first calls it.
     */
    XUnit test = new XUnit() {
        @Override
        public void testX() {
            if (Config.XUnit) testRecommendAwards();
        }
    };

    // Test mode: the completed task's result is replaced by data read from the assets file
    private void testRecommendAwards() {
        // A real listener is wrapped so start and completion still go through the normal UI
        // updates.
        final LoadRecommednAwardTaskListener loadRecommednAwardTaskListener = new LoadRecommednAwardTaskListener();
        mTaskListener = new TaskListener<GetRecommendResult>() {
            @Override
            public void onTaskStart(TaskListener<GetRecommendResult> listener) {
                loadRecommednAwardTaskListener.onTaskStart(listener);
            }

            @Override
            public void onTaskComplete(TaskListener<GetRecommendResult> listener,
                                       GetRecommendResult result,
                                       Exception e) {

                String data = Utils.getFromAssets(mContext, "recommend_awards.json");
                Gson gson = new Gson();
                // Gson parses the file text into a GetRecommendResult; the exception from the real
                // task is still passed on below, so a network error is shown alongside the asset
                // data.
                result = gson.fromJson(data, GetRecommendResult.class);
                // The state is set here before forwarding, overriding whatever state the file
                // held.
                result.setmState("200");

                loadRecommednAwardTaskListener.onTaskComplete(listener, result, e);
            }
        };


    }
}
