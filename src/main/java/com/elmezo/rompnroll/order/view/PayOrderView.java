/*
 * A pay button in the order action row that opens PayActivity with the order's price, id and
 * serial number as string extras. setOrderParam must be called before the user taps, because the
 * click handler reads the fields only when clicked. Until then, the extras are null.
 */
package com.elmezo.rompnroll.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.pay.PayActivity;

public class PayOrderView extends OrderOperateView {

    private String orderPrice, orderId, serialNum;

    public PayOrderView(Context context) {
        super(context);
    }

    public PayOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setText("支付订单");

        // The listener is set in init(), during construction, but it reads the fields through
        // this. So it sends whatever the latest setOrderParam call stored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转支付界面
                Intent intent = new Intent(context, PayActivity.class);

                intent.putExtra("EXTRA_ORDER_PRICE", orderPrice);
                intent.putExtra("EXTRA_ORDER_ID", orderId);
                intent.putExtra("EXTRA_SERIAL_NUM", serialNum);

                context.startActivity(intent);
            }
        });
    }
}
