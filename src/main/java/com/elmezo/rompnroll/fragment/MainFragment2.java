/*
 * Shows the account page: a header with photo, phone and membership badge, plus rows that open the
 * order, certificate, award, settings and profile screens. MyPresenter does the data work and
 * calls back through the IMyView methods here (showVip, showPhone, showPhoto, showErrorNet and so
 * on) to change the views. The view tree is inflated once and kept in rootView, and initAll wires
 * presenter, camera helper, views, login state and a broadcast receiver. A photo change goes
 * through the host activity's ITakePicture dialog, CameraTools and onActivityResult, and ends in
 * an upload through the presenter.
 */
package com.elmezo.rompnroll.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.listener.CheckIndentityTaskListener;
import com.elmezo.rompnroll.listener.OperateClickListener;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.login.MemberVerficateActivity;
import com.elmezo.rompnroll.myinfo.MyCertificateActivity;
import com.elmezo.rompnroll.myinfo.MyInfoActivity;
import com.elmezo.rompnroll.myinfo.SettingActivity;
import com.elmezo.rompnroll.myinfo.modle.CertificateInfo;
import com.elmezo.rompnroll.myinfo.modle.CertificateResult;
import com.elmezo.rompnroll.myinfo.presenter.MyPresenter;
import com.elmezo.rompnroll.myinfo.task.GetCertificateTask;
import com.elmezo.rompnroll.myinfo.view.IMyView;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.recommend.RecommendAwardActivity;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.CheckIdentityUtil;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.LoginStateUtil;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.view.CommenToNextPageItemView;
import com.elmezo.rompnroll.view.RoundImageView;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;

/**
 * The hosting activity must implement ITakePicture, because a tap on the photo casts getActivity()
 * to that interface.
 */
public class MainFragment2 extends BaseFragment implements IMyView {
    public static final String TAG = "MainFragment2";
    private LinearLayout errorNetLayout;
    private LinearLayout headerLayout;
    private RoundImageView photoView;
    private TextView tvPhone;
    private LinearLayout loginPanel;
    private LinearLayout unLoginPanle;
    private ImageView ivMemberLevel;
    private TextView tvMemberStatu;
    private TextView btnLogin;
    private LinearLayout contactLayout;
    private TextView tvContactNum;
    private LinearLayout myInfoView;
    private CommenToNextPageItemView myOrderView;
    private CommenToNextPageItemView cerficateView;
    private CommenToNextPageItemView awardView;
    private CommenToNextPageItemView settingView;
    /**
     * Created in initAll, so it is null until the first onCreateView; init and every click handler
     * depend on it being set.
     */
    private MyPresenter mPresenter;
    /**
     * Holds the loading dialog from showLoading until hidLoading dismisses it; when there is no
     * activity, showLoading leaves the previous value in place.
     */
    private Dialog mDialog;
    private Dialog mProgressDialog;
    private CameraTools cameraTools;
    /**
     * Written by the presenter through setPhotoUrl and read back through getPhotoUrl; nothing in
     * this class loads an image from it.
     */
    private String photoUrl;
    // Refreshes the panel on login, logout or profile change
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            init();
            // Resetting to the default drawable after init keeps a previous account's photo from
            // staying on screen; a new one appears only when showPhoto runs again.
            photoView.setImageResource(R.drawable.ic_photo);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // rootView is kept across onCreateView calls, so initAll runs only on the first inflate
        // and later calls reuse the same views, listeners and receiver.
        if (rootView == null) {
            rootView = View.inflate(getApplicationContext(), R.layout.fragment_my, null);
            initAll();
        } else {
            // A view can have only one parent, and returning one still attached makes the
            // container throw when it adds it again. Only rootView is taken off the old parent.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initAll() {
        // The presenter must exist before init and the click listeners use it, and views must be
        // bound before init toggles the panels.
        mPresenter = new MyPresenter(this, getActivity());
        initCameraTools();
        initView();
        init();
        registReceiver();
    }

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match exactly what the senders broadcast, or the page will not
        // refresh.
        intentFilter.addAction("ACTION_LOGIN_OUT");
        intentFilter.addAction("ACTION_LOGIN_IN");
        intentFilter.addAction("ACTION_REFRESH_MYINFO");
        // Registered on the application context, so it stays active beyond the activity until
        // onDestroy unregisters it.
        getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    private void init() {
        // Logged out shows only the login panel; logged in shows the info panel and asks the
        // presenter for the user state, which answers through one of the badge methods such as
        // showVip or showNoAudit.
        if (!LoginStateUtil.isLogin()) {
            unLoginPanle.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.GONE);
        } else {
            loginPanel.setVisibility(View.VISIBLE);
            unLoginPanle.setVisibility(View.GONE);
            mPresenter.getUserState();
        }
    }

    private void initCameraTools() {
        cameraTools = new CameraTools(this, receiveBitmapListener);
    }

    private void initView() {
        LinearLayout rootView = (LinearLayout) bindView(R.id.rootView);
        errorNetLayout = (LinearLayout) bindView(R.id.error_net_request);
        // Tapping the error panel hides it and retries getUserState; showErrorNet makes it visible
        // again if the retry fails too.
        errorNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorNetLayout.setVisibility(View.GONE);
                mPresenter.getUserState();
            }
        });
        headerLayout = (LinearLayout) bindView(R.id.headerLayout);
        // Views given a ClickListener are routed by their id in ClickListener.execute, so each id
        // needs a matching case there.
        headerLayout.setOnClickListener(new ClickListener());

        photoView = (RoundImageView) bindView(R.id.photoView);
        photoView.setOnClickListener(new ClickListener());
        tvPhone = (TextView) bindView(R.id.phoneView);
        loginPanel = (LinearLayout) bindView(R.id.loginContainer);
        unLoginPanle = (LinearLayout) bindView(R.id.unLoginContainer);
        ivMemberLevel = (ImageView) bindView(R.id.memberState);
        tvMemberStatu = (TextView) bindView(R.id.tvState);
        btnLogin = (TextView) bindView(R.id.login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTologin();
            }
        });

        contactLayout = (LinearLayout) bindView(R.id.my_contact);
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.contactUs(getApplicationContext());
            }
        });
        // Its text is what getContactNumber hands back to the presenter.
        tvContactNum = (TextView) bindView(R.id.contact_num);

        myInfoView = (LinearLayout) bindView(R.id.myinfo);
        myOrderView = (CommenToNextPageItemView) bindView(R.id.myorder);
        cerficateView = (CommenToNextPageItemView) bindView(R.id.cerficate);
        awardView = (CommenToNextPageItemView) bindView(R.id.recommentAward);
        settingView = (CommenToNextPageItemView) bindView(R.id.settings);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSettings();
            }
        });
        // These four rows share the id-based ClickListener, while settings uses its own plain
        // listener.
        myInfoView.setOnClickListener(new ClickListener());
        cerficateView.setOnClickListener(new ClickListener());
        awardView.setOnClickListener(new ClickListener());
        myOrderView.setOnClickListener(new ClickListener());
    }

    private void goTologin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // INVISIBLE keeps the layout's space while the dialog shows; hidLoading sets it back to
        // VISIBLE.
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
        if (getActivity() != null) {
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(getActivity());
        }
    }

    @Override
    public void hidLoading() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showTast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(getActivity(), msg);
    }

    @Override
    public void goToMyInfo() {
        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void goToMyOrder() {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToMyCertificate(CertificateInfo info) {
        Intent intent = new Intent(getActivity(), MyCertificateActivity.class);
        // MyCertificateActivity must read the info back under the same "CertificateInfo" key.
        intent.putExtra("CertificateInfo", info);
        startActivity(intent);
    }

    @Override
    public void goToRecommendedAwards() {
        Intent intent = new Intent(getActivity(), RecommendAwardActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void showPhoto(String photoUrl) {
        // The placeholder shows while loading and the error drawable on failure, and both are the
        // default photo.
        Picasso.with(getActivity())
                .load(photoUrl)
                .placeholder(R.drawable.ic_photo)
                .error(R.drawable.ic_photo)
                .into(photoView);
    }

    @Override
    public void showErrorNet() {
        errorNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoAudit() {
        // Each text-badge state hides the level image and replaces the badge's click listener, so
        // a handler from an earlier state never stays attached.
        ivMemberLevel.setVisibility(View.GONE);
        tvMemberStatu.setVisibility(View.VISIBLE);
        tvMemberStatu.setText("会员验证");
        tvMemberStatu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_member_vertificate));
        tvMemberStatu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMemberVerficateActivity(null);
            }
        });

    }


    private void goToMemberVerficateActivity(String msg) {
        Intent intent = new Intent(getActivity(), MemberVerficateActivity.class);
        // The message is null for a first verification from showNoAudit, and the failure text when
        // coming from showAuditFail.
        intent.putExtra("AUDIT_FAIL_MSG", msg);
        getActivity().startActivity(intent);
    }

    private class ClickListener extends OperateClickListener {

        @Override
        public Context getContext() {
            // The activity is handed to OperateClickListener as the context it works with.
            return getActivity();
        }

        @Override
        public void execute(View v) {

            switch (v.getId()) {
                case R.id.headerLayout:
                    mPresenter.goToMyInfo();
                    break;
                case R.id.myorder:
                    goToMyOrder();
                    break;
                case R.id.cerficate:
                    // The identity check answers through the deal methods of
                    // CheckUserIndentityTaskListener; only the two member levels go on to fetch
                    // the certificate.
                    CheckIdentityUtil.checkIdentity(new CheckUserIndentityTaskListener(getActivity()));
                    break;
                case R.id.recommentAward:
                    goToRecommendedAwards();
                    break;
                case R.id.photoView:
                    ((ITakePicture) getActivity()).showTakePhotoDialog(cameraTools);
                    break;
                case R.id.myinfo:
                    mPresenter.goToMyInfo();
                    break;
                // Taps on views whose id has no case are ignored.
                default:
                    break;
            }
        }
    }

    private void gainCertificate() {
        // The task's CertificateResult arrives in GetCertificateTaskListener.onTaskComplete.
        GetCertificateTask task = new GetCertificateTask(new GetCertificateTaskListener(), CertificateResult.class);
        task.execute();
    }

    @Override
    public void showAuditFail(final String faildMsg) {
        ivMemberLevel.setVisibility(View.GONE);
        tvMemberStatu.setVisibility(View.VISIBLE);
        tvMemberStatu.setText("审核未通过");
        tvMemberStatu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_audit_fail));
        tvMemberStatu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMemberVerficateActivity(faildMsg);
            }
        });
    }

    @Override
    public void showWaitAudit() {
        ivMemberLevel.setVisibility(View.GONE);
        tvMemberStatu.setVisibility(View.VISIBLE);
        tvMemberStatu.setText("待审核");
        tvMemberStatu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wait_audit));
        // A pending audit needs no action, so any listener from an earlier state is removed.
        tvMemberStatu.setOnClickListener(null);
    }

    @Override
    public void showVip() {
        ivMemberLevel.setVisibility(View.GONE);
        tvMemberStatu.setVisibility(View.VISIBLE);
        tvMemberStatu.setText("高级用户");
        tvMemberStatu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_commen_vip));
        tvMemberStatu.setOnClickListener(null);
    }

    @Override
    public void showVvip() {
        // Only this state uses the image badge; the text badge is hidden instead.
        ivMemberLevel.setVisibility(View.VISIBLE);
        tvMemberStatu.setVisibility(View.GONE);
        ivMemberLevel.setImageResource(R.drawable.ic_vip);
        ivMemberLevel.setOnClickListener(null);
    }


    @Override
    public void showPhone(String phone) {
        tvPhone.setText(phone);
    }

    @Override
    public String getContactNumber() {
        // Trimmed so leading or trailing spaces in the layout text do not reach the presenter.
        return tvContactNum.getText().toString().trim();
    }

    @Override
    public void setPhotoUrl(String url) {
        this.photoUrl = url;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Lets the host activity show the photo-source dialog while CameraTools stays owned by this
     * fragment.
     */
    public interface ITakePicture {
        void showTakePhotoDialog(CameraTools cameraTools);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and cameraTools decides which request codes it handles before
        // calling receiveBitmapListener.
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the cropped picture is uploaded; the full-size callback does nothing.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.OnReceiverBmpListener() {
        @Override
        public void onReceivedBigPic(String picPath) {
        }

        @Override
        public void onReceiveCropPic(String picPath, Bitmap bitmap) {
            File file = new File(picPath);
            String fileName = "";
            if (file != null) {
                // The upload name is the last path segment, so a path ending in "/crop_1.jpg"
                // gives "crop_1.jpg".
                fileName = file.getName();
                LogUtils.info("info", fileName);
            }
            // The bitmap is sent as bytes with that name, and the presenter's upload uses those
            // bytes rather than the file on disk.
            byte[] data = CameraTools.bitMapToBytes(bitmap);
            mPresenter.uploadPhoto(fileName, data);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registReceiver; it sits in onDestroy rather than onDestroyView because the
        // view and receiver live as long as the fragment.
        getApplicationContext().unregisterReceiver(mReceiver);
    }

    private class GetCertificateTaskListener implements TaskListener<CertificateResult> {

        @Override
        public void onTaskStart(TaskListener<CertificateResult> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<CertificateResult> listener, CertificateResult result, Exception ex) {
            // Errors are handled first with an empty default message; then only status 200 opens
            // the certificate, 403 is just logged, and a null result or any other status does
            // nothing.
            ExceptionTools.dealWithDefaultErrorMsg(ex, "");
            if (result != null) {
                if (result.status == 200) {
                    goToMyCertificate(result.data);
                } else if (result.status == 403) {
                    LogUtils.info(TAG, "无权限");
                }

            }
        }
    }

    /**
     * Ordinary users and users waiting for audit get the same single-button notice, while both
     * member levels fetch the certificate.
     */
    private class CheckUserIndentityTaskListener extends CheckIndentityTaskListener {
        public CheckUserIndentityTaskListener(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void dealOrdinaryUser() {
            Utils.showSingleButtonDialog(getActivity(), "只有会员用户才可申请“家有悦宝”证书", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog held in Utils.dialog when its one button is pressed.
                    UIUtils.dismissDialog(Utils.dialog);
                    return;
                }
            });
        }

        @Override
        protected void dealWaitAudit() {
            Utils.showSingleButtonDialog(getActivity(), "只有会员用户才可申请“家有悦宝”证书", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.dismissDialog(Utils.dialog);
                    return;
                }
            });
        }

        @Override
        protected void dealVip() {
            // Both member levels take the same path, so the certificate request is identical for
            // them.
            gainCertificate();
        }

        @Override
        protected void dealVvip() {
            gainCertificate();
        }
    }

}
