/*
 * Drives an order detail screen: each public action hands an order id, and where needed the view's
 * current address id, to OrderBiz together with a private listener, and each listener turns the
 * result into view calls. Successful load, cancel, confirm and reward results all flow through
 * dealResult, which maps the returned OrderResult into an OrderDetailViewModle and pushes it to
 * the view. The listeners share one pattern: hide loading, report any exception, then branch on
 * isSuccess and the call's own success flag, sending states that are not success to
 * CommenExceptionTools. The view object must also be a Context, since the dialogs and broadcasts
 * use it as one.
 */
package com.elmezo.rompnroll.order.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.Utils;
import com.google.gson.Gson;
import com.elmezo.rompnroll.config.Config;
import com.elmezo.rompnroll.modle.netresult.CancelOrderResult;
import com.elmezo.rompnroll.modle.netresult.ConfirmOrderResult;
import com.elmezo.rompnroll.modle.netresult.GetOrderDetailResult;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.modle.netresult.RewardResult;
import com.elmezo.rompnroll.modle.netresult.UpdateOrderAddressResult;
import com.elmezo.rompnroll.order.bean.AddressViewModle;
import com.elmezo.rompnroll.order.bean.OrderDetailViewModle;
import com.elmezo.rompnroll.order.biz.IOrderBiz;
import com.elmezo.rompnroll.order.biz.OrderBiz;
import com.elmezo.rompnroll.order.view.OrderDetailView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import junit.framework.Assert;

public class OrderDetailPresenter {
    private OrderDetailView orderDetailView;
    private IOrderBiz orderBiz;
    /**
     * Raw field so that, when Config.XUnit is set, testOrderDetail can replace it with a wrapper
     * before loadOrderDetailInfo passes it on.
     */
    private TaskListener mLoadOrderDetailTaskListener;
    private Context mContext;

    public OrderDetailPresenter(OrderDetailView orderDetailView) {
        this.orderDetailView = orderDetailView;
        // The cast means the view must be a Context subclass such as an Activity; any other view
        // type throws ClassCastException here.
        mContext = ((Context) orderDetailView);
        orderBiz = new OrderBiz();
    }

    /**
     * Runs testOrderDetail only while Config.XUnit is true; otherwise testX does nothing.
     */
    XUnit test = new XUnit() {
        @Override
        public void testX() {
            if (Config.XUnit)
                testOrderDetail();
        }
    };

    /**
     * 加载订单详情
     *
     * @param orderId
     */
    public void loadOrderDetailInfo(String orderId) {
        // The listener must be assigned before test.testX(), because the hook replaces this field
        // with a wrapper; swapping the two lines would let the plain listener overwrite the
        // wrapper.
        mLoadOrderDetailTaskListener = new LoadOrderDetailTaskListener();
        test.testX();
        // Whatever the field holds after the hook, plain or wrapped, is what receives the load
        // result.
        orderBiz.loadOrderDetail(orderId, mLoadOrderDetailTaskListener);
    }

    /**
     * 领奖
     *
     * @param orderId
     */
    public void receiverAward(String orderId) {

        // The address id is read from the view at call time, so the reward is claimed for
        // whichever address the screen currently holds.
        orderBiz.reward(orderId, orderDetailView.getAddressId(), new ReceiveAwardTaskListener());
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancelOrder(String orderId) {
        orderBiz.CancelOrder(orderId, new CancelOrderTaskListener());
    }

    /**
     * 确认订单
     */
    public void confirmPay() {

        confrimOrder();

    }

    private void confrimOrder() {
        // Both ids come from the view rather than parameters; UpdateOrderAddressTaskListener calls
        // this again after a successful address change, so that confirmation uses the address the
        // view then holds.
        orderBiz.confirmOrder(orderDetailView.getOrderId(), orderDetailView.getAddressId(),
                new ConfirmOrderTaskListenr());
    }

    /**
     * 修改地址
     */
    private void updateAddress() {
        // On success its listener goes straight on to confrimOrder, so an address change and the
        // confirmation run as one flow.
        orderBiz.updateOrderAddress(orderDetailView.getOrderId(), orderDetailView.getAddressId(),
                new UpdateOrderAddressTaskListener());
    }

    /**
     * 订单状态变更
     */
    public void showOrderHasChanedDialog() {
        // The screen reloads only when the user taps the button; closing the dialog another way
        // leaves it unchanged.
        new AlertDialog.Builder(mContext)
                .setMessage("订单状态已变更")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderDetailView.refresh();
                    }
                }).show();
    }


    /**
     * Maps a server OrderResult onto an OrderDetailViewModle with a nested AddressViewModle and
     * hands both to the view; time is the server time carried by whichever result produced the
     * order.
     */
    private void dealResult(OrderResult orderResult, long time) {
        // A null order fails the JUnit assertion with AssertionFailedError before any setter runs.
        Assert.assertNotNull(orderResult);
        OrderDetailViewModle orderDetailViewModle = new OrderDetailViewModle();
        orderDetailViewModle.setOrderId(orderResult.getId());
        orderDetailViewModle.setOrderType(orderResult.getProduct_type());
        orderDetailViewModle.setOrderState(orderResult.getStatus());
        orderDetailViewModle.setSerialNum(orderResult.getSerials());
        orderDetailViewModle.setPrice(orderResult.getProduct_price());
        orderDetailViewModle.setImgUrl(orderResult.getProduct_img_url());
        orderDetailViewModle.setOrderStateStr(orderResult.getStatus_text());

        AddressViewModle addressViewModle = new AddressViewModle();
        addressViewModle.setAddressId(orderResult.getAddress_id());
        addressViewModle.setAddress(orderResult.getAddress());
        addressViewModle.setPhone(orderResult.getContact_phone());
        addressViewModle.setReceiver(orderResult.getContact());

        orderDetailViewModle.setAddress(addressViewModle);


        orderDetailViewModle.setTime(time);
        // Local clock converted to whole seconds by integer division, e.g. 12,345 ms becomes 12.
        orderDetailViewModle.setRequestTime(System.currentTimeMillis() / 1000);
        orderDetailViewModle.setTitle(orderResult.getProduct_title());
        orderDetailViewModle.setDesc(orderResult.getProduct_desc());
        orderDetailViewModle.setOrderTime(orderResult.getCreated_at());
        orderDetailViewModle.setProductId(orderResult.getProduct_id());
        orderDetailViewModle.setTrackingNum(orderResult.getDeliver_serials());
        orderDetailViewModle.setDeliver(orderResult.getDeliver());
        // The address is stored on the view before the two refresh calls, which both receive the
        // same model.
        orderDetailView.setLastAddress(addressViewModle);
        orderDetailViewModle.setCommended(orderResult.getCommented());
        orderDetailView.refreshOrderInfo(orderDetailViewModle);
        orderDetailView.refreshAddress(orderDetailViewModle);

    }

    /**
     * 测试订单详情
     */
    private void testOrderDetail() {
        // Wraps a real load listener: start events pass straight through, while completion
        // discards the network result and feeds the listener order_detail.json from the assets,
        // parsed with Gson.
        final LoadOrderDetailTaskListener loadOrderDetailTaskListener = new LoadOrderDetailTaskListener();
        mLoadOrderDetailTaskListener = new TaskListener<GetOrderDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<GetOrderDetailResult> taskListener) {
                loadOrderDetailTaskListener.onTaskStart(taskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<GetOrderDetailResult> taskListener,
                    GetOrderDetailResult getOrderDetailResult, Exception e) {
                String data = Utils.getFromAssets(mContext, "order_detail.json");
                Gson gson = new Gson();
                GetOrderDetailResult result = gson.fromJson(data, GetOrderDetailResult.class);
                // The state is forced to "200" before forwarding, and the original exception e is
                // forwarded unchanged, so a network failure still reaches the error branches of
                // the real listener.
                result.setmState("200");
                loadOrderDetailTaskListener.onTaskComplete(taskListener, result, e);
            }
        };
    }


    /**
     * 领奖的网络请求结果监听
     */
    private class ReceiveAwardTaskListener implements TaskListener<RewardResult> {


        @Override
        public void onTaskStart(TaskListener<RewardResult> rewardResultTaskListener) {
            orderDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<RewardResult> rewardResultTaskListener,
                final RewardResult rewardResult, Exception e) {
            // Loading is hidden before anything else, so failed and null results also clear it.
            orderDetailView.hideLoading();
            // Any exception is reported here; a null result then skips every branch below.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (rewardResult != null) {
                if (rewardResult.isSuccess()) {
                    if (rewardResult.rewardSuccess()) {
                        // The order details are redrawn only once the user taps the button, using
                        // the order and time carried in the reward result.
                        new AlertDialog.Builder(mContext)
                                .setMessage("奖品已领取，请您耐心等待~")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OrderResult orderResult = rewardResult.getOrder();
                                        dealResult(orderResult, rewardResult.getTime());
                                    }
                                }).show();
                    } else if (rewardResult.hasOrderChanged()) {
                        showOrderHasChanedDialog();
                    } else if (rewardResult.addresssError()) {
                        // Tapping the button broadcasts ACTION_DELETE_ADDRESS with the current
                        // address id; this presenter does nothing further with the address.
                        new AlertDialog.Builder(mContext)
                                .setMessage("配送信息有误，请重试")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("ACTION_DELETE_ADDRESS");
                                        intent.putExtra("EXTRA_ADDRESS_ID", orderDetailView.getAddressId());
                                        mContext.sendBroadcast(intent);
                                    }
                                }).show();
                    }
                } else {
                    // States that are not success go to the shared handler with the server's state
                    // and message.
                    CommenExceptionTools.dealException(mContext, rewardResult.getmState(),
                            rewardResult.getErrMessage());
                }
            }
        }
    }


    /**
     * 取消订单的网络请求结果监听
     */
    private class CancelOrderTaskListener implements TaskListener<CancelOrderResult> {


        @Override
        public void onTaskStart(TaskListener<CancelOrderResult> cancelOrderResultTaskListener) {
            orderDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CancelOrderResult> cancelOrderResultTaskListener,
                CancelOrderResult cancelOrderResult, Exception e) {
            orderDetailView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (cancelOrderResult != null) {
                if (cancelOrderResult.isSuccess()) {
                    // A successful cancel carries the updated order, so the screen is redrawn in
                    // place without a new load.
                    if (cancelOrderResult.cancelSuccess()) {
                        OrderResult orderResult = cancelOrderResult.getData();
                        dealResult(orderResult, cancelOrderResult.getTime());
                    } else if (cancelOrderResult.hasOrderChanged()) {
                        showOrderHasChanedDialog();
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, cancelOrderResult.getmState(),
                            cancelOrderResult.getErrMessage());
                }
            }
        }
    }

    /**
     * 加载订单详情的网络请求结果监听
     */
    private class LoadOrderDetailTaskListener implements TaskListener<GetOrderDetailResult> {


        @Override
        public void onTaskStart(TaskListener<GetOrderDetailResult> getOrderDetailResultTaskListener) {
            // The content stays hidden while loading and is shown again on completion whatever the
            // outcome.
            orderDetailView.hideRootView();
            orderDetailView.showLoading();

        }

        @Override
        public void onTaskComplete(TaskListener<GetOrderDetailResult> getOrderDetailResultTaskListener,
                GetOrderDetailResult getOrderDetailResult, Exception e) {
            orderDetailView.showRootView();
            orderDetailView.hideLoading();
            // Network errors show the view's own error state; any other exception gets the default
            // message.
            if (ExceptionTools.isNetError(e)) {
                orderDetailView.showErrorNet();
            } else {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }

            if (getOrderDetailResult != null) {
                if (getOrderDetailResult.isSuccess()) {
                    if (getOrderDetailResult.getOrderDetailSuccess()) {
                        OrderResult orderResult = getOrderDetailResult.getData();
                        dealResult(orderResult, getOrderDetailResult.getTime());
                    } else if (getOrderDetailResult.hasOrderChanged()) {
                        orderDetailView.showToast("订单状态已变更");
                        orderDetailView.sendRefreshOrderBroadCast();
                        orderDetailView.closeActivity();
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, getOrderDetailResult.getmState(),
                            getOrderDetailResult.getErrMessage());
                }
            }
        }
    }

    /**
     * 确认订单的网络请求监听
     */
    private class ConfirmOrderTaskListenr implements TaskListener<ConfirmOrderResult> {


        @Override
        public void onTaskStart(TaskListener<ConfirmOrderResult> confirmOrderResultTaskListener) {
            orderDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<ConfirmOrderResult> confirmOrderResultTaskListener,
                ConfirmOrderResult confirmOrderResult, Exception e) {
            orderDetailView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (confirmOrderResult != null) {
                if (confirmOrderResult.isSuccess()) {
                    if (confirmOrderResult.confirmSuccess()) {
                        OrderResult orderResult = confirmOrderResult.getData();
                        dealResult(orderResult, confirmOrderResult.getTime());
                        // Payment opens only after the view has been redrawn with the confirmed
                        // order.
                        orderDetailView.goToPayActivity();
                    } else if (confirmOrderResult.hasOrderChanged()) {
                        showOrderHasChanedDialog();
                    } else if (confirmOrderResult.addresssError()) {

                        // Same delete-address broadcast as in ReceiveAwardTaskListener, sent when
                        // the user taps the button.
                        new AlertDialog.Builder(mContext)
                                .setMessage("配送信息有误，请重试")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("ACTION_DELETE_ADDRESS");
                                        intent.putExtra("EXTRA_ADDRESS_ID", orderDetailView.getAddressId());
                                        mContext.sendBroadcast(intent);
                                    }
                                }).show();

                    }
                } else {
                    CommenExceptionTools.dealException(mContext, confirmOrderResult.getmState(),
                            confirmOrderResult.getErrMessage());
                }
            }
        }
    }


    /**
     * 订单修改地址的网络请求监听
     */
    private class UpdateOrderAddressTaskListener implements TaskListener<UpdateOrderAddressResult> {


        @Override
        public void onTaskStart(TaskListener<UpdateOrderAddressResult> updateOrderAddressResultTaskListener) {
            orderDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<UpdateOrderAddressResult> updateOrderAddressResultTaskListener,
                final UpdateOrderAddressResult updateOrderAddressResult, Exception e) {
            orderDetailView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (updateOrderAddressResult != null) {
                if (updateOrderAddressResult.isSuccess()) {
                    if (updateOrderAddressResult.updateSuccess()) {
                        // A successful address change goes on to confirm the order with the view's
                        // ids; a failed one only shows a toast and confirms nothing.
                        confrimOrder();
                    } else {
                        orderDetailView.showToast("地址修改失败");
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, updateOrderAddressResult.getmState(),
                            updateOrderAddressResult.getErrMessage());
                }
            }
        }
    }


}
