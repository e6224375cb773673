/*
 * Referral-award screen driven by RecommendAwardPresenter through the IRecommendAwardView
 * callbacks. onCreate creates the presenter and a QQ SDK instance and wires up a list. The list
 * header shows the campaign image, the referral count, the remaining claims and a share button;
 * then onCreate asks the presenter for data. refreshUI stores the returned view model, fills the
 * header and the award list, and downloads a 50x50 share icon on a background thread. The share
 * methods and getShareMsg read that stored model. Claiming an award depends on leftTimes, and QQ
 * share results reach the saved listener through onActivityResult.
 */
package com.elmezo.rompnroll.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.recommend.adapter.AwardAdapter;
import com.elmezo.rompnroll.recommend.bean.AwardViewModle;
import com.elmezo.rompnroll.recommend.bean.RecommendViewModle;
import com.elmezo.rompnroll.recommend.presenter.RecommendAwardPresenter;
import com.elmezo.rompnroll.recommend.view.IRecommendAwardView;
import com.elmezo.rompnroll.share.QQshare;
import com.elmezo.rompnroll.share.ShareMessage;
import com.elmezo.rompnroll.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendAwardActivity extends BaseActivity implements IRecommendAwardView {

    private TextView tvRecommend, tvAwardCount, tvRecommendCount;
    private View mHeaderView;
    private ListView mListView;

    /**
     * Backing list handed to AwardAdapter once; refreshUI clears and refills this same list in
     * place, so the adapter keeps seeing it.
     */
    private List<AwardViewModle> mData;
    private AwardAdapter mAdapter;
    private Dialog mDialog;
    private LinearLayout errorNet;
    private LinearLayout rootView;
    private View emptyView;
    /**
     * Set only by refreshUI and null until the first load arrives, which is why the share paths
     * check it.
     */
    private RecommendViewModle mViewModle;

    private ImageView activeImage;
    private RecommendAwardPresenter mPresenter;
    /**
     * Written by the thread started in refreshUI and read by getShareMsg; it stays null until a
     * download succeeds.
     */
    private Bitmap shareBitmap;

    private Tencent mTencent;
    /**
     * QQ app id passed to Tencent.createInstance in onCreate.
     */
    private final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Kept so onActivityResult can pass the QQ result to the same listener given to shareToQQ.
     */
    private IUiListener mQQShareListener;
    /**
     * Replaced each time showShareDialog runs; hideShareDialog dismisses the latest one.
     */
    private AlertDialog mShareDialog;
    /**
     * Copied from the view model in refreshUI; receiveAward only offers the claim dialog while it
     * is above zero.
     */
    private int leftTimes = 0; //推荐领奖机会的次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_award);
        setTitle("推荐有奖");
        // init must run before initView, because initView hands mData to the adapter and the
        // presenter must exist before loadRecommendAwards.
        init();
        mTencent = Tencent.createInstance(APP_ID, this);
        initView();
        // Runs after initView, so every view the presenter's callbacks touch is already bound.
        mPresenter.loadRecommendAwards();
        addActionBarButton("explain", 0, R.string.explain, 1);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String tag, int index) {
                goToExplainActivity();
            }
        });
    }

    private void initView() {
        // Inflated without a parent so it can be added below as the list header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_header, null);
        rootView = (LinearLayout) bindView(R.id.rootView);
        errorNet = (LinearLayout) bindView(R.id.error_net_request);
        errorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the network-error banner only hides it; no reload is started.
                errorNet.setVisibility(View.GONE);
            }
        });
        activeImage = (ImageView) mHeaderView.findViewById(R.id.activeImage);
        tvRecommendCount = (TextView) mHeaderView.findViewById(R.id.recommendCount);
        tvAwardCount = (TextView) mHeaderView.findViewById(R.id.awardCount);
        tvRecommend = (TextView) mHeaderView.findViewById(R.id.recommend);
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();

            }
        });
        mListView = (ListView) bindView(R.id.awardList);
        // The header goes in before setAdapter, which older Android versions require; it then
        // scrolls as the first row above the awards.
        mListView.addHeaderView(mHeaderView);
        // Shown or hidden by hand in refreshUI according to the number of awards.
        emptyView = bindView(R.id.emptyView);
        mAdapter = new AwardAdapter(this, mData, R.layout.item_award_list);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds a new dialog on every call; both icons only forward the choice to the presenter.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
        ImageView weichatShare = (ImageView) view.findViewById(R.id.weichatShare);
        ImageView qqShare = (ImageView) view.findViewById(R.id.qqShare);
        weichatShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareToWeichat();
            }
        });
        qqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareToQQ();
            }
        });
        builder.setView(view);
        mShareDialog = builder.create();
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();
    }

    private void init() {
        mData = new ArrayList<>();
        mPresenter = new RecommendAwardPresenter(this);
    }


    private void goToExplainActivity() {
        Intent intent = new Intent(RecommendAwardActivity.this, FullActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    public void showLoading() {
        // Stored so hidLoading dismisses this same dialog.
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hidLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showTast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void receiveAward(final String awardId) {
        // A count of zero or less shows the no-chances dialog instead. For example, leftTimes 0
        // from refreshUI means this award id is never sent.
        if (leftTimes <=0) {
            showConfirmDialog();
        } else {
            showConfirmCancelDialog(awardId);
        }
    }

    private void showConfirmCancelDialog(final String awardId) {
        new AlertDialog.Builder(RecommendAwardActivity.this)
                .setMessage("确认领取该奖品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button claims; the negative button has a null
                        // listener, so it just closes the dialog.
                        mPresenter.reciveAward(awardId);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(RecommendAwardActivity.this)
                .setMessage("已经没有领奖机会了，去邀请朋友注册APP可获得更多领奖机会！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming asks the presenter to load the awards again.
                        mPresenter.loadRecommendAwards();
                    }
                }).show();
    }

    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void shareToQQ(IUiListener listener) {
        // Checked in order: QQ installed, then a loaded view model. If either fails, a toast is
        // shown and nothing is shared.
        if (!QQshare.isQQInstalled(this)) {
            showTast("您手机未安装qq,无法分享");
        } else if (mViewModle == null) {
            showTast("分享失败");
        } else {

            // Stored before sharing so onActivityResult can route the QQ result to this listener.
            mQQShareListener = listener;
            Bundle params = new Bundle();
            // The share link and image come from the view model as paths joined to
            // HostHelp.getHost(): host h and share URL /x give the target h/x.
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, HostHelp.getHost() + mViewModle.getShareUrl());
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, mViewModle.getShareTitle());
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, HostHelp.getHost() + mViewModle.getShareIcon());
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, mViewModle.getShareBody());
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "悦宝园");
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            if (mTencent != null) {
                LogUtils.info("TAG", "share to qq...");
                mTencent.shareToQQ(this, params, listener);
            }
        }
    }

    @Override
    public void refreshUI(RecommendViewModle recommendViewModle) {
        // Stored first, because the share methods and the download thread below read this field.
        mViewModle = recommendViewModle;
        // The image loads only when a URL is present; Picasso shows default_draw while loading and
        // on error.
        if (!TextUtils.isEmpty(recommendViewModle.getActiveImgUrl())) {
            Picasso.with(this).load(recommendViewModle.getActiveImgUrl()).placeholder(R.drawable.default_draw).error(R.drawable.default_draw).into(activeImage);
        }
        // Converted to text so setText receives a string and does not treat the number as a
        // resource id.
        tvRecommendCount.setText(recommendViewModle.getRecommended() + "");
        // The remaining-claims count feeds both the number shown and the check in receiveAward.
        leftTimes = recommendViewModle.getLeft_times();

        tvAwardCount.setText(recommendViewModle.getLeft_times() + "");
        // Cleared and refilled in place; a null award list leaves the list empty.
        mData.clear();
        if (recommendViewModle.getAwards() != null) {
            mData.addAll(recommendViewModle.getAwards());
        }
        mAdapter.notifyDataSetChanged();
        // The empty view appears when awards are null or an empty list.
        if (recommendViewModle.getAwards() != null && recommendViewModle.getAwards().size() != 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        LogUtils.info("image",HostHelp.getHost() + mViewModle.getShareIcon());
        // Picasso's get() blocks and may not run on the main thread, so the share icon is fetched
        // on a plain thread and resized to 50 by 50. A failed download only prints the stack trace
        // and leaves shareBitmap unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    shareBitmap = Picasso.with(RecommendAwardActivity.this).load(HostHelp.getHost() + mViewModle.getShareIcon()).resize(50,50).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void hideShareDialog() {
        // showShareDialog must have run first; before that mShareDialog is null.
        mShareDialog.dismiss();
    }

    @Override
    public ShareMessage getShareMsg() {
        // Returns null before the first refreshUI, so callers must handle a missing message.
        if (mViewModle == null) {
            return null;
        }
        ShareMessage msg = new ShareMessage();
        msg.setTitle(mViewModle.getShareTitle());
        msg.setSummery(mViewModle.getShareBody());
        msg.setTargetUrl(HostHelp.getHost() + mViewModle.getShareUrl());
        msg.setImgUrl(HostHelp.getHost() + mViewModle.getShareIcon());
        // May still be null if the background icon download has not finished.
        msg.setShareBitmap(shareBitmap);
        return msg;
    }

    @Override
    public String getSharTargetUrl() {
        // A fixed download path under the current host, not taken from the view model.
        return HostHelp.getHost() + "/client/app/download-link";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK needs the activity result passed on so the stored listener learns of
        // completion, error or cancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareListener);
    }
}
