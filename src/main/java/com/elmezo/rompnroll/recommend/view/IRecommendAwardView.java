/*
 * Contract for a recommend-award screen, so other code can drive it: it pushes a
 * RecommendViewModle into refreshUI, switches the loading, network-error and root views, and reads
 * the share content used for sharing to QQ.
 */
package com.elmezo.rompnroll.recommend.view;

import com.tencent.tauth.IUiListener;
import com.elmezo.rompnroll.recommend.bean.RecommendViewModle;
import com.elmezo.rompnroll.share.ShareMessage;

public interface IRecommendAwardView {
    void refreshUI(RecommendViewModle modle);
    void showLoading();
    void hidLoading();
    void showErrorNet();
    void receiveAward(String awardID);
    void shareToQQ(IUiListener listener);
    ShareMessage getShareMsg();
    String getSharTargetUrl();
    void showTast(String message);
    void hideShareDialog();
    void showRootView();
    void hideRootView();
}
