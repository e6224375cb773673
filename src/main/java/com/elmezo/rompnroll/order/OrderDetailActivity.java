/*
 * Shows one order, named by the EXTRA_ORDER_ID string extra, and builds the action buttons its
 * state allows. OrderDetailPresenter loads the order and calls back into refreshOrderInfo and
 * refreshAddress, which store the returned OrderDetailViewModle in orderDetailViewModle.
 * getAddressId, isAddressChanged and goToPayActivity read that field, so they need a finished
 * load. When a countdown is shown, it reloads the order on completion. A returned address, or a
 * matching address-deleted broadcast, is written into the model and the screen is redrawn. Leaving
 * by back or by the action bar broadcasts ACTION_REFRESH_MY_ORDER, so OrderActivity reloads its
 * list.
 */
package com.elmezo.rompnroll.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.bean.AddressViewModle;
import com.elmezo.rompnroll.order.bean.OrderDetailViewModle;
import com.elmezo.rompnroll.order.presenter.OrderDetailPresenter;
import com.elmezo.rompnroll.order.view.CancelOrderView;
import com.elmezo.rompnroll.order.view.ConfirmPayView;
import com.elmezo.rompnroll.order.view.OrderAddressView;
import com.elmezo.rompnroll.order.view.OrderDetailCountDownView;
import com.elmezo.rompnroll.order.view.OrderDetailView;
import com.elmezo.rompnroll.order.view.PayOrderView;
import com.elmezo.rompnroll.order.view.ReceiveAwardView;
import com.elmezo.rompnroll.order.view.SunAwardView;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.pay.PayActivity;
import com.elmezo.rompnroll.util.LogUtils;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView {
    /**
     * Required: loadOrderDetail throws when it is null or empty, so onCreate fails if the extra is
     * absent.
     */
    private String orderId;

    private LinearLayout errorNet, countDownLayout, rootView;
    private ImageView image;
    private TextView tvState, tvTitle, tvPrice, orderNum, orderTime, trackNum, sumPrice;
    private LinearLayout trackInfo, operateLayout;
    private OrderAddressView addressView;
    private OrderDetailCountDownView orderDetailCountDownView;
    private OrderDetailPresenter mPresenter;
    private Dialog mDialog;
    /**
     * Last model received from the presenter or edited here. Both refresh methods, the receiver,
     * onActivityResult and the getters share it.
     */
    private OrderDetailViewModle orderDetailViewModle;
    /**
     * Address snapshot taken by setLastAddress and compared by isAddressChanged.
     */
    private AddressViewModle lastAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
        // Views are bound before the presenter exists and before the first load, so its callbacks
        // find them ready.
        initView();
        mPresenter = new OrderDetailPresenter(this);
        // The id must be read before loadOrderDetail, which checks it.
        orderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
        loadOrderDetail();
        // Registered on the application context; onDestroy unregisters it from that same context.
        registReceiver();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // The two actions are checked separately, each with its own equals test on the action
        // string.
        public void onReceive(Context context, Intent intent) {
            // A general refresh broadcast reloads the whole order from the presenter.
            if (intent.getAction().equals("ACTION_REFRESH_ORDER")) {
                refresh();
            }
            // Acts only when EXTRA_ADDRESS_ID matches this order's address id. The address text,
            // receiver and phone are blanked locally, the id is kept, and the order info and
            // address view are redrawn without a reload.
            if (intent.getAction().equals("ACTION_DELETE_ADDRESS")) {
                String addressId = intent.getStringExtra("EXTRA_ADDRESS_ID");
                if (orderDetailViewModle != null && orderDetailViewModle.getAddress() != null
                        && addressId.equals(orderDetailViewModle.getAddress().getAddressId())) {
                    orderDetailViewModle.getAddress().setAddress("");
                    orderDetailViewModle.getAddress().setReceiver("");
                    orderDetailViewModle.getAddress().setPhone("");
                    LogUtils.info("TAG", "clear address");
                    refreshOrderInfo(orderDetailViewModle);
                    refreshAddress(orderDetailViewModle);
                }
            }
        }
    };

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_ORDER");
        intentFilter.addAction("ACTION_DELETE_ADDRESS");
        getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    private void loadOrderDetail() {
        if (TextUtils.isEmpty(orderId)) {
            // Throws IllegalArgumentException for a null or empty id before the presenter is
            // asked; refresh and retry run this same check.
            throw new IllegalArgumentException("orderId　can not be null");
        }
        mPresenter.loadOrderDetailInfo(orderId);
    }

    private void initView() {
        errorNet = (LinearLayout) bindView(R.id.error_net_request);
        errorNet.setOnClickListener(new View.OnClickListener() {

            // Retry hides the error panel and reloads. Unlike the list screen, it shows no dialog
            // itself.
            public void onClick(View v) {
                errorNet.setVisibility(View.GONE);
                refresh();
            }
        });
        rootView = (LinearLayout) bindView(R.id.rootView);
        countDownLayout = (LinearLayout) bindView(R.id.countDownLayout);
        tvState = (TextView) bindView(R.id.orderState);
        image = (ImageView) bindView(R.id.imagePic);
        tvTitle = (TextView) bindView(R.id.desc);
        tvPrice = (TextView) bindView(R.id.price);
        addressView = (OrderAddressView) bindView(R.id.addressView);
        orderNum = (TextView) bindView(R.id.orderNum);
        orderTime = (TextView) bindView(R.id.orderTime);
        trackInfo = (LinearLayout) bindView(R.id.trackInfo);
        trackNum = (TextView) bindView(R.id.trackNum);
        sumPrice = (TextView) bindView(R.id.sumPrice);
        operateLayout = (LinearLayout) bindView(R.id.operateLayout);
    }

    @Override
    public void showLoading() {
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    /**
     * Redraws the screen from orderInfo and stores it as the current model. On each call it
     * rebuilds the countdown and the row of action buttons from scratch, so buttons and timers
     * from an earlier call do not pile up.
     */
    @Override
    public void refreshOrderInfo(final OrderDetailViewModle orderInfo) {
        orderDetailViewModle = orderInfo;
        countDownLayout.removeAllViews();
        // The old countdown is stopped and its listener cleared before a new one is made, so a
        // replaced timer cannot call refresh.
        stopCountDownView();
        if (orderInfo.shouldShowCountDown()) {// 显示倒数
            orderDetailCountDownView = new OrderDetailCountDownView(this, orderInfo.getRemianTime());
            orderDetailCountDownView.start();
            countDownLayout.addView(orderDetailCountDownView);
            // The listener is attached after start(); when the countdown completes, the order is
            // reloaded.
            orderDetailCountDownView
                    .setOnCountDownCompleteListener(new OrderDetailCountDownView.CountDownCompleteListener() {

                        @Override
                        public void onComplete() {
                            refresh();
                        }
                    });
        } else {
            countDownLayout.removeAllViews();
        }
        tvState.setText(orderInfo.getOrderStateStr());
        // Picasso loads the image at 100x100, with the same default drawable shown while loading
        // and on failure.
        Picasso.with(this).load(orderInfo.getImgUrl()).placeholder(R.drawable.ic_loading_default)
                .error(R.drawable.ic_loading_default).resize(100, 100).into(image);
        tvTitle.setText(orderInfo.getTitle());
        // Price and tracking rows are hidden with GONE, not INVISIBLE, so they take no space when
        // their flag is off.
        if (orderInfo.showPrice()) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(orderInfo.getPriceStr());
        } else {
            tvPrice.setVisibility(View.GONE);
        }
        orderNum.setText(orderInfo.getSerialNum());
        orderTime.setText(orderInfo.getOrderTimeStr());
        if (orderInfo.showTrackNum()) {
            trackInfo.setVisibility(View.VISIBLE);
            trackNum.setText(orderInfo.getTrackingNum());
        } else {
            trackInfo.setVisibility(View.GONE);
        }
        // Buttons are added in a fixed order: pay, SunAwardView, receive award, confirm pay,
        // cancel. Each appears only when its flag on orderInfo is set.
        operateLayout.removeAllViews();
        if (orderInfo.showPayView()) {
            PayOrderView payOrderView = new PayOrderView(this);
            operateLayout.addView(payOrderView);
            payOrderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToPayActivity();
                }
            });
        }

        if (orderInfo.showSunAwardView()) {
            SunAwardView sunAwardView = new SunAwardView(this);
            sunAwardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, SunAwardActivity.class);
                    intent.putExtra("EXTRA_ORDER_ID", orderInfo.getOrderId());
                    startActivity(intent);
                }
            });
            operateLayout.addView(sunAwardView);
        }
        if (orderInfo.showReceiveAwardView()) {
            ReceiveAwardView receiveAwardView = new ReceiveAwardView(this);
            receiveAwardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.receiverAward(orderInfo.getOrderId());
                }
            });
            // Receiving stays disabled, though the button is still shown, until the order's
            // address is confirmed.
            if (!orderInfo.isAddressConfirmed()) {
                receiveAwardView.setEnabled(false);
            } else {
                receiveAwardView.setEnabled(true);
            }
            operateLayout.addView(receiveAwardView);
        }
        if (orderInfo.showConfirmPayView()) {
            ConfirmPayView confirmPayView = new ConfirmPayView(this);
            confirmPayView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.confirmPay();
                }
            });
            // Confirm pay follows the same rule as receive award: it is shown but disabled until
            // the address is confirmed.
            if (!orderInfo.isAddressConfirmed()) {
                confirmPayView.setEnabled(false);
            } else {
                confirmPayView.setEnabled(true);
            }
            operateLayout.addView(confirmPayView);
        }
        if (orderInfo.showCancelView()) {
            // Cancel uses CancelOrderView's own listener instead of a click listener, so that view
            // decides when cancelOrder runs.
            CancelOrderView cancelOrderView = new CancelOrderView(this, new CancelOrderView.CancelOrderListener() {

                @Override
                public void cancelOrder() {
                    mPresenter.cancelOrder(orderInfo.getOrderId());
                }
            });
            operateLayout.addView(cancelOrderView);
        }
    }

    @Override
    public void refreshAddress(final OrderDetailViewModle orderDetailViewModle) {
        this.orderDetailViewModle = orderDetailViewModle;
        addressView.refreshAddress(orderDetailViewModle);
    }

    @Override
    public void refresh() {
        // Asks the presenter to reload and stops any running countdown.
        loadOrderDetail();
        stopCountDownView();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getAddressId() {
        // Needs a loaded model that has an address, since it reads straight through
        // orderDetailViewModle.
        return orderDetailViewModle.getAddress().getAddressId();
    }

    @Override
    public void setLastAddress(AddressViewModle addressViewModle) {
        lastAddress = new AddressViewModle();
        lastAddress.setAddress(addressViewModle.getAddress());
        lastAddress.setAddressId(addressViewModle.getAddressId());
        lastAddress.setPhone(addressViewModle.getPhone());
        lastAddress.setReceiver(addressViewModle.getReceiver());
    }

    @Override
    public boolean isAddressChanged() {
        return !lastAddress.getAddress().equals(orderDetailViewModle.getAddress().getAddress())
                || !lastAddress.getPhone().equals(orderDetailViewModle.getAddress().getPhone())
                || !lastAddress.getReceiver().equals(orderDetailViewModle.getAddress().getReceiver());
    }

    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToPayActivity() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("EXTRA_ORDER_PRICE", orderDetailViewModle.getPrice());
        intent.putExtra("EXTRA_ORDER_ID", orderDetailViewModle.getOrderId());
        intent.putExtra("EXTRA_SERIAL_NUM", orderDetailViewModle.getSerialNum());
        startActivity(intent);
    }

    @Override
    public void sendRefreshOrderBroadCast() {
        // OrderActivity's receiver listens for this action and reloads its list.
        Intent intent = new Intent("ACTION_REFRESH_MY_ORDER");
        sendBroadcast(intent);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An Address parcelable under "address" replaces the order's address with an
        // AddressViewModle built from its four fields. Then the order info, including the action
        // buttons, and the address view are rebuilt. A null parcelable changes nothing.
        if (resultCode == 200) {// 设置地址
            Address address = data.getParcelableExtra("address");
            if (address != null) {
                AddressViewModle addressViewModle = new AddressViewModle();
                addressViewModle.setReceiver(address.getReceiptName());
                addressViewModle.setPhone(address.getReceiptPhone());
                addressViewModle.setAddress(address.getReceiptAddress());
                addressViewModle.setAddressId(address.getId());
                orderDetailViewModle.setAddress(addressViewModle);
                LogUtils.info("address", orderDetailViewModle.getAddress().getReceiver());
                refreshOrderInfo(orderDetailViewModle);
                refreshAddress(orderDetailViewModle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context and stops any countdown so it cannot call
        // refresh after the screen is gone.
        getApplicationContext().unregisterReceiver(mReceiver);
        stopCountDownView();
    }

    /**
     * Stops the timer and drops its listener. It does nothing if no countdown was ever made, and
     * the reference itself is kept.
     */
    public void stopCountDownView() {
        if (orderDetailCountDownView != null) {
            orderDetailCountDownView.stopCountDown();
            orderDetailCountDownView.setOnCountDownCompleteListener(null);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both back paths send the refresh broadcast after the default handling, so the order list
        // reloads when this screen is left.
        sendRefreshOrderBroadCast();
    }

    @Override
    protected void onActionBarBack() {
        super.onActionBarBack();
        sendRefreshOrderBroadCast();
    }
}
