/*
 * Shows the user's award orders in a pull-to-refresh list and sends each order action either to
 * another screen or to OrderPresenter. Loading goes through the pull view. refresh() and the first
 * delayed post call setRefreshing(), which fires onPullDownToRefresh, which asks the presenter to
 * load. The presenter answers through the OrderView callbacks, such as refreshOrderList,
 * showErrorNet and refreshComplete. A receiver on the application context runs the same path when
 * ACTION_REFRESH_ORDER or ACTION_REFRESH_MY_ORDER is broadcast, for example when
 * OrderDetailActivity is left.
 */
package com.elmezo.rompnroll.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.adapter.OrderListAdapter;
import com.elmezo.rompnroll.order.bean.OrderViewModle;
import com.elmezo.rompnroll.order.presenter.OrderPresenter;
import com.elmezo.rompnroll.order.view.OrderView;
import com.elmezo.rompnroll.pay.PayActivity;
import com.elmezo.rompnroll.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements OrderView,
        PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mPullView;
    private ListView mListView;
    private LinearLayout errorNet;
    private LinearLayout rootView;
    private List<OrderViewModle> mList;
    private OrderListAdapter mAdapter;
    private OrderPresenter mPresenter;
    private Handler handler = new Handler();
    private Dialog mDialog;
    /**
     * Time shown in the pull view's labels. It is set when the view is built and again after each
     * load request, so the label on a refresh shows when the previous load began.
     */
    private String mLastTime;
    // 刷新订单列表通知广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // The presenter receives this activity both as its Context and as its OrderView. It is
        // created before initView posts the first refresh.
        mPresenter = new OrderPresenter(this, this);
        initTitle();
        initView();
        // The receiver is registered on the application context, so onDestroy must unregister it
        // from that same context, or it will outlive the activity.
        registReceiver();

    }

    private void initTitle() {
        setTitle("领奖区");
        addActionBarButton("contact_server", 0, R.string.contact_service, 1);
        setOnActionClickListener(new OnActionClickListener() {

            public void onClickAction(String action, int visibility) {
                Utils.dial(OrderActivity.this, getResources().getString(R.string.contact_num));
            }
        });
    }

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_ORDER");
        intentFilter.addAction("ACTION_REFRESH_MY_ORDER");
        getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        rootView = (LinearLayout) bindView(R.id.rootView);
        errorNet = (LinearLayout) bindView(R.id.error_net_request);
        errorNet.setOnClickListener(new View.OnClickListener() {

            // Retry after a network error: shows the loading dialog, hides the content and the
            // error panel, then starts a pull refresh.
            public void onClick(View v) {
                showLoading();
                hideRootView();
                errorNet.setVisibility(View.GONE);
                refresh();
            }
        });
        mPullView = (PullToRefreshListView) bindView(R.id.pullView);
        mListView = mPullView.getRefreshableView();
        // Seeds the label time so the first pull shows when the screen was opened.
        mLastTime = DateUtil.getCurrentTime();
        UIUtils.setLables(mPullView, mLastTime);
        mPullView.setOnRefreshListener(this);
        // Only pull-down is enabled, so loading goes through onPullDownToRefresh.
        mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList = new ArrayList<OrderViewModle>();
        // mList is handed to the adapter. After that it is only changed in place and followed by
        // notifyDataSetChanged.
        mAdapter = new OrderListAdapter(this, mList, R.layout.order_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToOrderDetailActivity(position);
            }
        });
        // The first load is posted 200 ms later instead of starting at once. setRefreshing then
        // triggers onPullDownToRefresh, which makes the request.
        handler.postDelayed(new Runnable() {

            public void run() {
                mPullView.setRefreshing();
            }
        }, 200);
    }

    /**
     * ListView positions run one ahead of mList because position 0 is the pull view's header row.
     * For example, tapping position 3 opens the order in mList.get(2).
     */
    private void goToOrderDetailActivity(int postion) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", mList.get(postion - 1).getOrderId());
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Keeps the dialog so hideLoading can dismiss this same one. A second showLoading
        // overwrites the reference to the first.
        mDialog = com.draronia.ablib.utils.UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void refreshOrderList(List<OrderViewModle> orderList) {
        // Ends the pull animation first, then replaces the list contents in place. An empty
        // orderList leaves the screen with no rows.
        mPullView.onRefreshCompleteFixed();
        mList.clear();
        mList.addAll(orderList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Calls the adapter's destroy(), shows the last load time in the labels, and reloads
        // through the same delayed setRefreshing path used at start-up.
        mAdapter.destroy();
        UIUtils.setLables(mPullView, mLastTime);
        handler.postDelayed(new Runnable() {

            public void run() {
                mPullView.setRefreshing();
            }
        }, 200);
    }

    @Override
    public void cancelOrder(String orderId) {
        mPresenter.cancelOrder(orderId);
    }

    @Override
    public void payOrder(String orderId, String priceFen, String serialNum) {
        // priceFen travels as a String under EXTRA_ORDER_PRICE, the same key OrderDetailActivity
        // uses when it opens PayActivity.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        intent.putExtra("EXTRA_ORDER_PRICE", priceFen);
        intent.putExtra("EXTRA_SERIAL_NUM", serialNum);
        startActivity(intent);
    }

    @Override
    public void receiveAward(String orderId) {
        // Receiving an award opens the order's detail screen, which holds the receive button,
        // rather than acting here.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        startActivity(intent);
    }

    @Override
    public void sunAward(String orderId) {
        Intent intent = new Intent(this, SunAwardActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        startActivity(intent);
    }

    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshComplete() {
        mPullView.onRefreshCompleteFixed();
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The load starts before mLastTime is stamped, so the next refresh's label shows when this
        // load began.
        mPresenter.loadOrder();
        mLastTime = DateUtil.getCurrentTime();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context the receiver was registered on, then releases
        // the adapter.
        getApplicationContext().unregisterReceiver(mReceiver);
        mAdapter.destroy();
    }
}
