/*
 * An award-claim button in the order action row. A tap starts PayActivity with the order's price,
 * id and serial number under the same extra keys PayOrderView uses. setOrderParam has to run
 * before the tap, since the handler reads the fields only when clicked and sends null extras
 * otherwise.
 */
package com.elmezo.rompnroll.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.pay.PayActivity;

public class ReceiveAwardView extends OrderOperateView {

    private String orderPrice, orderId, serialNum;

    public ReceiveAwardView(Context context) {
        super(context);
    }

    public ReceiveAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setText("我要领奖");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转支付界面
                Intent intent = new Intent(context, PayActivity.class);

                // These keys are literals identical to PayOrderView's, so renaming one means
                // changing both classes.
                intent.putExtra("EXTRA_ORDER_PRICE", orderPrice);
                intent.putExtra("EXTRA_ORDER_ID", orderId);
                intent.putExtra("EXTRA_SERIAL_NUM", serialNum);

                context.startActivity(intent);
            }
        });
    }
}
