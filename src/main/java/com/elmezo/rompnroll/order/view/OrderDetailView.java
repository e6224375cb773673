/*
 * A contract the order detail screen implements. It renders the order and its address, toggles the
 * loading, error and root views, and supplies the order and address ids. It also keeps the last
 * address so changes can be detected, navigates, and broadcasts a refresh.
 */
package com.elmezo.rompnroll.order.view;

import com.elmezo.rompnroll.order.bean.AddressViewModle;
import com.elmezo.rompnroll.order.bean.OrderDetailViewModle;

public interface OrderDetailView {

    void refreshOrderInfo(OrderDetailViewModle detailViewModle);

    void refreshAddress(OrderDetailViewModle orderDetailViewModle);

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    String getOrderId();

    String getAddressId();

    void showRootView();

    void hideRootView();

    void showErrorNet();

    void refresh();

    void closeActivity();

    void goToPayActivity();

    void setLastAddress(AddressViewModle lastAddress);

    boolean isAddressChanged();

    void sendRefreshOrderBroadCast();
}
