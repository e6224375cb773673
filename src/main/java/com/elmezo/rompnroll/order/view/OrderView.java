/*
 * A contract the order list screen implements. It shows a list of OrderViewModle, toggles the
 * loading, error and root views, and handles each row's cancel, pay, receive-award and show-award
 * actions by order id.
 */
package com.elmezo.rompnroll.order.view;

import com.elmezo.rompnroll.order.bean.OrderViewModle;

import java.util.List;

public interface OrderView {
    void refreshOrderList(List<OrderViewModle> list);

    void showLoading();

    void hideLoading();

    void showErrorNet();

    void refresh();

    void refreshComplete();

    void showRootView();

    void hideRootView();

    void showToast(String msg);

    void cancelOrder(String orderId);

    void payOrder(String orderId, String orderPrice, String serialNum);

    void receiveAward(String orderId);

    void sunAward(String orderId);
}
