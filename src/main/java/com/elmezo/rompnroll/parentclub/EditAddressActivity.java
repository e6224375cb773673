/*
 * Edits or creates a delivery address: the fields are prefilled from an optional "address" extra,
 * and the action bar save button validates the three fields, builds a fresh Address and sends it
 * with SaveAddressTask. The id of the incoming address is kept in mId, so the rebuilt Address, and
 * with it the save request, still points at the same record. On a successful reply the screen
 * broadcasts "refresh_address" and closes; a network failure gets a toast, and other outcomes
 * leave the screen open.
 */
package com.elmezo.rompnroll.parentclub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.task.SaveAddressTask;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.view.ContainsEmojiEditText;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 编辑收货地址activity
 *
 */
public class EditAddressActivity extends BaseActivity {

    private ContainsEmojiEditText mReceiverView;
    private ContainsEmojiEditText mPhoneView;
    private ContainsEmojiEditText mAddressView;
    private Address mAddress;
    /**
     * Survives the replacement of mAddress in isValidity; it stays empty when a new address is
     * being created.
     */
    private String mId;
    /**
     * Kept as a field so the completion callback dismisses the dialog that the start callback
     * opened.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        initTitle();

        initIntent();

        initView();
    }

    private void initIntent() {

        Intent intent = getIntent();
        mAddress = intent.getParcelableExtra("address");
        if (mAddress != null) {
            mId = mAddress.getId();
        }
    }

    private void initView() {
        mReceiverView = bindView(R.id.receiver);
        mPhoneView = bindView(R.id.phone_number);
        mAddressView = bindView(R.id.address_detail);

        if (mAddress != null) {
            String name = mAddress.getReceiptName();
            String phone = mAddress.getReceiptPhone();
            String address = mAddress.getReceiptAddress();
            mReceiverView.setText(mAddress.getReceiptName());
            // Puts the cursor at the end of each prefilled field.
            mReceiverView.setSelection(name.length());

            mPhoneView.setText(phone);
            mPhoneView.setSelection(phone.length());

            mAddressView.setText(address);
            mAddressView.setSelection(address.length());
        }

    }


    private void initTitle() {
        setTitle("收货地址");
        // The click listener below ignores the action name "saveadds", so any action bar action
        // triggers validation and saving.
        addActionBarButton("saveadds", 0, R.string.save_adds, 4);
        //显示右侧按钮
        getRightViewGroup().setVisibility(View.VISIBLE);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String action, int viewType) {
                // save relies on isValidity having just replaced mAddress with the form contents.
                if (isValidity()) {
                    save();
                }
            }
        });

    }

    /**
     * Returns true only when name, phone and address are all non-empty, and in that case also
     * overwrites mAddress with a new Address built from the fields, copying mId when it is
     * present. Otherwise it shows a prompt toast and leaves mAddress as it was.
     */
    public boolean isValidity() {
        boolean isValid = false;
        String name = mReceiverView.getText().toString();
        String phone = mPhoneView.getText().toString();
        String address = mAddressView.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(address)) {
            isValid = true;
            mAddress = new Address();

            mAddress.setReceiptName(name);
            mAddress.setReceiptPhone(phone);
            mAddress.setReceiptAddress(address);
            if (!TextUtils.isEmpty(mId)) {
                mAddress.setId(mId);
            }
            
        } else {
            UIUtils.showShortToastInCenter(getApplicationContext(), R.string.adds_prompt);
        }

        return isValid;
    }

    /**
     * 保存方法
     */
    private void save() {
        LogUtils.info(TAG, "保存");
        SaveAddressTask.SaveAddressParam param = new SaveAddressTask.SaveAddressParam();

        param.address = mAddress.getReceiptAddress();
        param.name = mAddress.getReceiptName();
        param.phone = mAddress.getReceiptPhone();

        SaveAddressTask saveAddressTask = new SaveAddressTask(new SaveAddressTaskListener(), HttpResult.class, param);
        // The id is set on the task rather than in the param object; for a new address it is
        // whatever mId held, possibly null.
        saveAddressTask.setId(mAddress.getId());
        saveAddressTask.execute();

    }

    private class SaveAddressTaskListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
            mDialog = UIUtils.showDialog(EditAddressActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);

            // Network errors are checked first, and any exception that is not an AbException
            // counts as one. AbException failures and unsuccessful results end without a message,
            // and the screen stays open.
            if (isNetError(e)) {
                //网络错误
                UIUtils.showShortToastInCenter(getApplicationContext(), R.string.error_net_prompt);
            } else {
                if (e == null) {
                    if (result != null) {
                        if (result.isSuccess()) {
                            // The broadcast goes out before finish so that receivers showing the
                            // address list can reload.
                            sendBroadcastRefresh();
                            finish();

                        }
                    }
                }
            }
        }


    }

    /**
     * Null means no error, and an AbException is treated as a non-network failure.
     */
    public boolean isNetError(Exception e) {
        return e != null && !(e instanceof AbException);
    }

    /***
     *  刷新地址界面
     */
    private void sendBroadcastRefresh(){

        Intent intent = new Intent("refresh_address");
        sendBroadcast(intent);
    }
}
