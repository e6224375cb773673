/*
 * Shows a commodity's image, title and price for an existing order, lets the user pick or edit a
 * delivery address, and submits the order id with the chosen address id before opening the payment
 * screen. The commodity, the optional address and the order id arrive as intent extras in
 * initIntent, which must run before initView because the view fills itself from them. rendView
 * alone switches between the add-address and edit-address panels and enables the pay button, and
 * it runs again whenever the address screen returns data. ConfirmOrderTaskListener handles the
 * server reply, and only a success with status "200" leads on to PayActivity.
 */
package com.elmezo.rompnroll.parentclub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.modle.Commodity;
import com.elmezo.rompnroll.parentclub.task.ConfirmPayTask;
import com.elmezo.rompnroll.pay.PayActivity;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import junit.framework.Assert;

/**
 * 确认订单activity
 *
 */
public class ConfirmOrderActivity extends BaseActivity  implements View.OnClickListener{


    private ImageView mImageView;
    private TextView mTitleView;
   private TextView mPriceView;
   private View mAddView;
    private View mEditView;
    private Button mButton;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mAddsView;
    /**
     * Set from the "commodity" extra and asserted non-null; its getPriceFen value is what gets
     * passed to the payment screen.
     */
    private Commodity mCommodity;
    private String mOrderId;
    /**
     * Null until the user has an address; replaced by the "address" extra returned from
     * AddressManageActivity, and non-null whenever the pay button is enabled.
     */
    private Address mAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initTitle();
        initIntent();
        initView();
    }

    private void initTitle() {
        setTitle("确认订单");
    }

    private void initIntent() {

       Intent intent = getIntent();
         mCommodity = intent.getParcelableExtra("commodity");
         mAddress = intent.getParcelableExtra("address");
         mOrderId = intent.getStringExtra("order_id");

        // Fails fast with an AssertionFailedError if either required extra is missing; only the
        // address is allowed to be null.
        Assert.assertNotNull(mCommodity);
        Assert.assertNotNull(mOrderId);
    }




    private void initView() {
        mImageView = bindView(R.id.order_icon);
        mTitleView = bindView(R.id.title);
        mPriceView = bindView(R.id.price);

        if (mCommodity != null) {
            String url = mCommodity.getProduct_image_url();
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.default_ad)
                    .error(R.drawable.default_ad)
                    .into(mImageView);
            mTitleView.setText(mCommodity.getProduct_title());
            // The text is the raw getProduct_price value prefixed with the yuan sign and a space,
            // so 99 becomes "￥ 99".
            mPriceView.setText("￥ " + mCommodity.getProduct_price());
        }
        mAddView = bindView(R.id.add_adds);
        mEditView = bindView(R.id.edit_root);
        mNameView = bindView(R.id.receiver_name);
        mPhoneView = bindView(R.id.receiver_phone);
        mAddsView = bindView(R.id.receiver_adds);
         mButton = bindView(R.id.confirm_pay);
        mButton.setOnClickListener(this);
        // Must come after every receiver view and the button are bound, since rendView touches all
        // of them.
        rendView(mAddress);
        View editAddsView = bindView(R.id.edit_adds);
        editAddsView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_adds:
                gotoAddressManagerActivity(null);
                break;
            case R.id.edit_adds:
                // mAddress is non-null here because rendView shows the edit panel only when an
                // address exists.
                gotoAddressManagerActivity(mAddress.getId());
                break;

            case R.id.confirm_pay:
                confirmPay();
                break;
        }
    }

    private void confirmPay() {

        ConfirmPayTask.ConfirmPayParam param = new ConfirmPayTask.ConfirmPayParam();
        param.order_id = mOrderId;
        // rendView disables the pay button while mAddress is null, so this click only arrives with
        // an address set.
        param.user_address_id = mAddress.getId();
        ConfirmPayTask task = new ConfirmPayTask(new ConfirmOrderTaskListener(),ConfirmPay.class,param);
        task.execute();
    }

    /**
     * A null address disables pay, hides the edit panel and shows the add panel; otherwise the
     * reverse happens, and name, phone and address text are filled in.
     */
    private void rendView(Address address) {
        if (address == null) {
            mButton.setEnabled(false);
            mEditView.setVisibility(View.GONE);
            mAddView.setVisibility(View.VISIBLE);
        } else {
            mButton.setEnabled(true);
            mEditView.setVisibility(View.VISIBLE);
            mAddView.setVisibility(View.GONE);
            mNameView.setText(address.getReceiptName());
            mPhoneView.setText(address.getReceiptPhone());
            mAddsView.setText(address.getReceiptAddress());
        }

    }

    /**
     * 去收货地址
     *
     * @param id
     */
    private void gotoAddressManagerActivity(String id) {

        Intent intent = new Intent(this, AddressManageActivity.class);
        // The add button passes null here and the edit button passes the current address id.
        intent.putExtra("address_id", id);
        intent.putExtra("activity","confirm");
        // The reply comes back through onActivityResult, which reads the "address" extra from
        // whatever data is returned.
        startActivityForResult(intent, 300);
    }

    private class ConfirmOrderTaskListener implements TaskListener<ConfirmPay> {
        /**
         * Kept as a field so onTaskComplete dismisses the same dialog that onTaskStart opened.
         */
        private Dialog mDialog;
        @Override
        public void onTaskStart(TaskListener<ConfirmPay> listener) {
            mDialog = UIUtils.showDialog(ConfirmOrderActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<ConfirmPay> listener, ConfirmPay result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            // Only an exception-free, non-null result is acted on; an exception or a null result
            // just closes the dialog with no message.
            if (e == null) {
                if (result != null) {
                    if (result.isSuccess()) {
                        String status = result.getStatus();
                        // A success with status "200" opens payment, a success with any other
                        // status shows the server message as a toast, and a failure hands the
                        // status to CommenExceptionTools.
                        if ("200".equals(status)) {
                            //跳转到支付页面
                                gotoPayActivity();
                        } else {
                            com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(getApplicationContext(),result.getMessage());
                        }
                    } else {
                        CommenExceptionTools.dealException(getApplication(), result.getStatus(), "");

                    }

                }
            }


        }
    }
    /**
     * 去支付页面
     */
    private void gotoPayActivity() {

        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("EXTRA_ORDER_PRICE", mCommodity.getPriceFen());
        intent.putExtra("EXTRA_ORDER_ID", mOrderId);
        // The serial number is fixed to the string "1".
        intent.putExtra("EXTRA_SERIAL_NUM","1");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent without data leaves the current address untouched; otherwise the
        // "address" extra, even if null, replaces it and the panels are redrawn.
        if (data != null) {
            LogUtils.info(TAG, "数据返回");
            mAddress = data.getParcelableExtra("address");
            rendView(mAddress);
        }
    }
}
