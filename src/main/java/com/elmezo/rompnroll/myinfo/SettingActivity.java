/*
 * Settings screen with a push-message switch, a contact entry and a logout button, driven by a
 * SettingPresenter that receives this activity as its view. The push row and logout button are
 * shown only when LoginStateUtil reports a logged-in user. The switch starts from the state stored
 * in SettingsManager. While push is on, the switch cannot be slid, and a tap asks for confirmation
 * before turning push off. While push is off, sliding triggers open or close, which hand the new
 * state to the presenter. setPushViewSlideable then saves the state and reconfigures the switch.
 */
package com.elmezo.rompnroll.myinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.SlideSwitch;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.myinfo.presenter.SettingPresenter;
import com.elmezo.rompnroll.myinfo.view.ISettingView;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.LoginStateUtil;

public class SettingActivity extends BaseActivity implements ISettingView, SlideSwitch.SlideListener {
    private LinearLayout loginOperatePanel;
    private TextView loginOut;
    private TextView contactView;
    private SettingPresenter mPresenter;
    private Dialog mProgressDialog;
    private SlideSwitch slideSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("更多设置");
        mPresenter = new SettingPresenter(this, this);
        initView();
        init();
    }

    private void initView() {
        loginOperatePanel = (LinearLayout) bindView(R.id.loginOperatePanel);
        loginOut = (TextView) bindView(R.id.loginOut);
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginOutDialog();
            }
        });
        contactView = (TextView) bindView(R.id.contact);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.contact(getApplicationContext());
            }
        });
        initSlideSwitch();
    }

    /**
     * Sets the switch up from the saved push state. The slide listener is registered in both
     * cases, but while push is on the switch is locked and taps go to the confirmation dialog
     * instead.
     */
    private void initSlideSwitch() {
        SlideSwitch slideSwitch = (SlideSwitch) bindView(R.id.push_msg_switch);
        slideSwitch.setSlideListener(this);
        boolean isOpen = SettingsManager.getInstance().getPushSwitch();
        LogUtils.info("slid", isOpen + "");
        if (isOpen) {
            slideSwitch.setSlideable(false);
            slideSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClosePushDialog();

                }
            });
        }
        slideSwitch.setState(isOpen);
    }

    private void showClosePushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirming asks the presenter to turn push off, and cancelling just closes the dialog.
        builder.setMessage(R.string.close_push_switch_prompt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.execPushSwitchTask(false);
                    }
                }).setNegativeButton("取消", null);

        builder.show();
    }

    private void showLoginOutDialog() {
        // Logout runs only after the user confirms in this dialog.
        new android.app.AlertDialog.Builder(this).setTitle("").setMessage("确认退出当前账号吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.loginOut(SettingActivity.this);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void init() {
        // Login state is read only here, once, when the screen is created.
        if (LoginStateUtil.isLogin()) {
            loginOperatePanel.findViewById(R.id.push).setVisibility(View.VISIBLE);
            loginOperatePanel.findViewById(R.id.loginOut).setVisibility(View.VISIBLE);
        } else {
            loginOperatePanel.findViewById(R.id.push).setVisibility(View.GONE);
            loginOperatePanel.findViewById(R.id.loginOut).setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        mProgressDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissProgressDialog(mProgressDialog);
    }

    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public String getContactNumer() {
        // Returns the contact view's visible text with surrounding spaces removed.
        return contactView.getText().toString().trim();
    }

    @Override
    public void finishBack() {
        finish();
    }

    @Override
    public void setPushViewSlideable(final boolean isOpen) {
        // Saves the new state first, then reconfigures the switch. On locks sliding and routes
        // taps to the close confirmation. Off removes the tap handler, unlocks sliding and shows
        // the switch as off.
        SettingsManager.getInstance().setPushSwitch(isOpen);
        SlideSwitch slideSwitch = (SlideSwitch) bindView(R.id.push_msg_switch);
        if (isOpen) {
            slideSwitch.setSlideable(false);
            slideSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen) {
                        showClosePushDialog();
                    }
                }
            });
        } else {
            slideSwitch.setOnClickListener(null);
            slideSwitch.setSlideable(true);
            slideSwitch.setState(isOpen);
        }
    }

    @Override
    public void open() {
        Log.d(TAG, "打开");
        mPresenter.execPushSwitchTask(true);
    }

    @Override
    public void close() {
        Log.d(TAG, "关闭");
        mPresenter.execPushSwitchTask(false);
    }

}
