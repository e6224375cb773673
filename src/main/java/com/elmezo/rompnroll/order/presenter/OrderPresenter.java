/*
 * Drives an order list screen: loadOrder fetches the orders through OrderBiz and deatlResult turns
 * each OrderResult into an OrderViewModle for refreshOrderList, while cancelOrder cancels one
 * order and reloads the list on success. As in the detail presenter, loadOrder stores its listener
 * in mTaskListener before calling the test hook, so with Config.XUnit set the network result is
 * replaced by order_list.json from the assets. Results whose state is not success go to
 * CommenExceptionTools with the server's state and message.
 */
package com.elmezo.rompnroll.order.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.Utils;
import com.google.gson.Gson;
import com.elmezo.rompnroll.config.Config;
import com.elmezo.rompnroll.modle.netresult.CancelOrderResult;
import com.elmezo.rompnroll.modle.netresult.GetOrderListResult;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.order.bean.OrderViewModle;
import com.elmezo.rompnroll.order.biz.IOrderBiz;
import com.elmezo.rompnroll.order.biz.OrderBiz;
import com.elmezo.rompnroll.order.view.OrderView;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter {
    private IOrderBiz orderBiz;
    private OrderView orderView;
    /**
     * Raw field so testOrderList can replace it with a wrapper between its creation and its use in
     * loadOrder.
     */
    private TaskListener mTaskListener;
    private Context mContext;

    public OrderPresenter(Context context, OrderView orderView) {
        this.orderView = orderView;
        orderBiz = new OrderBiz();
        mContext = context;
    }

    XUnit test = new XUnit() {
        @Override
        public void testX() {
            if (Config.XUnit)
                testOrderList();
        }
    };
    /**
     * 加载订单列表
     */
    public void loadOrder() {
        // Assigned before test.testX() so the hook's wrapper, when installed, is the one passed to
        // loadOrder.
        mTaskListener = new LoadOrderListTaskListener();
        test.testX();
        orderBiz.loadOrder(mTaskListener);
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
     * 处理得到的数据
     *
     * @param getOrderListResult
     */
    private void deatlResult(GetOrderListResult getOrderListResult) {
        // Each order in the server list yields one view model, in the same order; an empty list
        // still calls refreshOrderList, with an empty list.
        ArrayList<OrderResult> orders = getOrderListResult.getData();
        LogUtils.info("order", "" + orders.size());
        List<OrderViewModle> orderViewModles = new ArrayList<OrderViewModle>();

        for (OrderResult orderResult : orders) {
            OrderViewModle orderViewModle = new OrderViewModle();
            orderViewModle.setOrderId(orderResult.getId());
            orderViewModle.setSerialNum(orderResult.getSerials());
            orderViewModle.setOrderTime(orderResult.getCreated_at());
            // Every item carries the list's server time, while the local request time in whole
            // seconds is read per item, so two items can differ by a second if the loop crosses a
            // second boundary.
            orderViewModle.setTime(getOrderListResult.getTime());
            orderViewModle.setRequestTime(System.currentTimeMillis() / 1000);
            orderViewModle.setTitle(orderResult.getProduct_title());
            orderViewModle.setImgUrl(orderResult.getProduct_img_url());
            orderViewModle.setOrderState(orderResult.getStatus());
            orderViewModle.setPrice(orderResult.getProduct_price());
            orderViewModle.setOrderType(orderResult.getProduct_type());
            orderViewModle.setDesc(orderResult.getProduct_desc());
            orderViewModle.setOrderStateStr(orderResult.getStatus_text());
            orderViewModle.setCommended(orderResult.getCommented());
            orderViewModles.add(orderViewModle);
        }
        // Logged beside the earlier size; the two counts match, since the loop adds one model per
        // order.
        LogUtils.info("order", "" + orderViewModles.size());
        orderView.refreshOrderList(orderViewModles);
    }

    /**
     * 订单状态已经变更的对话框
     */
    public void showOrderHasChanedDialog() {
        // Confirming reloads the whole list through the view.
        new AlertDialog.Builder(mContext)
                .setMessage("订单状态已变更")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderView.refresh();
                    }
                }).show();
    }

    /**
     * 测试订单列表
     */
    private void testOrderList() {
        // Start events go to a real list listener unchanged; completion parses order_list.json
        // from the assets with Gson, forces state "200" and forwards that instead of the network
        // result, keeping the original exception.
        final LoadOrderListTaskListener loadOrderListTaskListener = new LoadOrderListTaskListener();
        mTaskListener = new TaskListener<GetOrderListResult>() {
            @Override
            public void onTaskStart(TaskListener<GetOrderListResult> taskListener) {
                loadOrderListTaskListener.onTaskStart(taskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<GetOrderListResult> taskListener,
                    GetOrderListResult getOrderListResult, Exception e) {
                String data = Utils.getFromAssets(mContext, "order_list.json");
                Gson gson = new Gson();
                GetOrderListResult result = gson.fromJson(data, GetOrderListResult.class);
                result.setmState("200");
                loadOrderListTaskListener.onTaskComplete(taskListener, result, e);
            }
        };
    }


    /**
     * 获取数据列表的网络请求结果监听
     */
    private class LoadOrderListTaskListener implements TaskListener<GetOrderListResult> {


        /**
         * Does nothing at start; completion still hides loading, shows the content and ends the
         * refresh.
         */
        @Override
        public void onTaskStart(TaskListener<GetOrderListResult> getOrderListResultTaskListener) {

        }


        @Override
        public void onTaskComplete(TaskListener<GetOrderListResult> getOrderListResultTaskListener,
                GetOrderListResult getOrderListResult, Exception e) {
            // These three run on every completion before any error check, so the screen leaves its
            // loading and refreshing states even when the request fails.
            orderView.hideLoading();
            orderView.showRootView();
            orderView.refreshComplete();
            // Network errors get the view's error state; other exceptions get the default message.
            if (ExceptionTools.isNetError(e)) {
                orderView.showErrorNet();
            } else {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            if (getOrderListResult != null) {
                if (getOrderListResult.isSuccess()) {
                    deatlResult(getOrderListResult);
                } else {
                    CommenExceptionTools.dealException(mContext, getOrderListResult.getmState(),
                            getOrderListResult.getErrMessage());
                }
            }
        }
    }


    /**
     * 取消订单的网络请求监听
     */
    private class CancelOrderTaskListener implements TaskListener<CancelOrderResult> {


        @Override
        public void onTaskStart(TaskListener<CancelOrderResult> cancelOrderResultTaskListener) {
            orderView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CancelOrderResult> cancelOrderResultTaskListener,
                CancelOrderResult cancelOrderResult, Exception e) {
            orderView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (cancelOrderResult != null) {
                if (cancelOrderResult.isSuccess()) {
                    // A successful cancel reloads the whole list rather than editing one row.
                    if (cancelOrderResult.cancelSuccess()) {
                        orderView.refresh();
                    }
                    // This is a separate if, not an else, so a result reporting both flags
                    // triggers both the reload and the dialog.
                    if (cancelOrderResult.hasOrderChanged()) {
                        showOrderHasChanedDialog();
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, cancelOrderResult.getmState(),
                            cancelOrderResult.getErrMessage());
                }
            }
        }
    }
}
