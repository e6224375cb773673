/*
 * A confirm-and-pay button in the order action row, styled with the first operate drawable and
 * white text. It keeps the price, order id and serial number passed to setOrderParam. Its init()
 * only styles the view and sets no click listener.
 */
package com.elmezo.rompnroll.order.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elmezo.rompnroll.R;

public class ConfirmPayView extends OrderOperateView {

    private String orderPrice, orderId, serialNum;

    public ConfirmPayView(Context context) {
        super(context);
    }

    public ConfirmPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOrderParam(String orderPrice, String orderId, String serialNum) {
        this.orderPrice = orderPrice;
        this.orderId = orderId;
        this.serialNum = serialNum;
    }

    @Override
    protected void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.operate_view_drawable_1));
        setTextColor(getResources().getColor(R.color.white));
        setText("确认并支付");
    }
}
