/*
 * Binds each OrderViewModle into an order list row and wires the row's action buttons to the
 * OrderView that hosts the list. Rows are recycled, so convert resets every part it touches:
 * image, price, bottom panel, countdown and action buttons are rebuilt on each bind. Each
 * countdown it starts is tracked in mCountDownViews and removed again when its row is rebound. The
 * owner must call destroy when the list goes away to stop the timers still running. A finished
 * countdown calls refresh on the OrderView.
 */
package com.elmezo.rompnroll.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.adapter.CommonAdapter;
import com.elmezo.rompnroll.adapter.ViewHolder;
import com.elmezo.rompnroll.order.bean.OrderViewModle;
import com.elmezo.rompnroll.order.view.CancelOrderView;
import com.elmezo.rompnroll.order.view.OrderCountDownView;
import com.elmezo.rompnroll.order.view.OrderView;
import com.elmezo.rompnroll.order.view.PayOrderView;
import com.elmezo.rompnroll.order.view.ReceiveAwardView;
import com.elmezo.rompnroll.order.view.SunAwardView;
import com.elmezo.rompnroll.util.LogUtils;

import java.util.List;
import java.util.Vector;

public class OrderListAdapter extends CommonAdapter<OrderViewModle> {


    /**
     * The hosting context cast to OrderView. Building the adapter with a context that does not
     * implement OrderView throws ClassCastException.
     */
    private OrderView orderView;
    /**
     * Countdown views currently running in bound rows.
     */
    private Vector<OrderCountDownView> mCountDownViews;

    public OrderListAdapter(Context context, List<OrderViewModle> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        orderView = (OrderView) context;
        mCountDownViews = new Vector<>();
    }

    @Override
    public void convert(ViewHolder helper, final OrderViewModle item, int postion) {
        LogUtils.info("TAG", "return" + postion);


        TextView orderTime = helper.getView(R.id.orderTime);
        orderTime.setText(item.getOrderTimeStr());

        TextView orderState = helper.getView(R.id.orderState);

        orderState.setText(item.getOrderStateStr());

        ImageView imageView = helper.getView(R.id.imagePic);
        // Clears a recycled row's old picture so it does not show while the new one loads.
        imageView.setImageBitmap(null);
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            LogUtils.info("imageUrl", item.getImgUrl());
            // Images are scaled to 100 by 100 and fall back to the default drawable if loading
            // fails. An empty URL uses the same drawable directly.
            Picasso.with(mContext)
                    .load(item.getImgUrl())
                    .placeholder(R.drawable.ic_loading_default)
                    .error(R.drawable.ic_loading_default)
                    .resize(100, 100)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_loading_default);
        }
        TextView price = helper.getView(R.id.price);


        if (item.showPrice()) {
            price.setVisibility(View.VISIBLE);
            price.setText(item.getPriceStr());
        } else {
            price.setVisibility(View.GONE);
        }

        TextView desc = helper.getView(R.id.desc);
        desc.setText(item.getTitle());


        LinearLayout bottomLayout = helper.getView(R.id.bootomLayout);

        if (item.shouldShowBottomPanel() == false) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }


        LinearLayout countDownLayout = helper.getView(R.id.countDownLayout);
        // A recycled row may already hold a countdown; it is stopped and let go before the layout
        // drops it.
        if (countDownLayout.getChildCount() > 0) {
            // Only OrderCountDownView instances are ever added to this layout, so the cast holds.
            OrderCountDownView oldCountDownView = (OrderCountDownView) countDownLayout.getChildAt(0);
            oldCountDownView.stopCountDown();
            oldCountDownView.setOnCountDownCompleteListener(null);
            mCountDownViews.remove(oldCountDownView);
        }

        if (item.shouldShowCountDown()) {
            // Clearing the layout first keeps one countdown per row.
            countDownLayout.removeAllViews();
            // The timer starts from item.getRemainTime() as read at bind time, so rebinding a row
            // starts a new timer from a fresh value.
            OrderCountDownView orderCountDownView = new OrderCountDownView(mContext, item.getRemainTime());
            // Every bind creates and starts a new timer; this list holds the running ones until
            // destroy() stops them.
            mCountDownViews.add(orderCountDownView);
            countDownLayout.addView(orderCountDownView);
            orderCountDownView.start();
            orderCountDownView.setTag(postion);
            orderCountDownView.setOnCountDownCompleteListener(new OrderCountDownView.CountDownCompleteListener() {
                @Override
                public void onComplete() {
                    // When a row's timer runs out, the owning view reloads.
                    orderView.refresh();
                }
            });
        } else {
            countDownLayout.removeAllViews();
        }

        LinearLayout operateLayout = helper.getView(R.id.operateLayout);
        // Action buttons are rebuilt on each bind. Without this clear, a recycled row would keep
        // the previous order's buttons.
        operateLayout.removeAllViews();
        // More than one button can appear in a row; they are added in the order pay, showcase,
        // receive, cancel.
        if (item.showPayView()) {
            PayOrderView payOrderView = new PayOrderView(mContext);
            operateLayout.addView(payOrderView);
            payOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's item, so a click reports that order's id,
                    // price and serial number.
                    orderView.payOrder(item.getOrderId(), item.getPrice(), item.getSerialNum());
                }
            });
        }


        if (item.showSunAwardView()) {
            SunAwardView sunAwardView = new SunAwardView(mContext);
            sunAwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderView.sunAward(item.getOrderId());
                }
            });
            operateLayout.addView(sunAwardView);
        }

        if (item.showReceiveAwardView()) {
            ReceiveAwardView receiveAwardView = new ReceiveAwardView(mContext);
            receiveAwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderView.receiveAward(item.getOrderId());
                }
            });
            operateLayout.addView(receiveAwardView);
        }


        if (item.showCancelView()) {
            CancelOrderView cancelOrderView = new CancelOrderView(mContext, new CancelOrderView.CancelOrderListener() {
                @Override
                public void cancelOrder() {
                    orderView.cancelOrder(item.getOrderId());
                }
            });
            operateLayout.addView(cancelOrderView);
        }

    }

    /**
     * Stops every tracked timer and detaches its listener so no refresh fires after the owner is
     * gone, then empties the list.
     */
    public void destroy() {
        LogUtils.info("stopCountDown", "stop........");
        for (OrderCountDownView orderCountDownView : mCountDownViews) {
            orderCountDownView.stopCountDown();
            orderCountDownView.setOnCountDownCompleteListener(null);
        }
        mCountDownViews.clear();
    }
}
