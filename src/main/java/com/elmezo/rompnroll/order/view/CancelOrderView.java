/*
 * A button in an order's action row that asks for confirmation before cancelling. A tap opens an
 * AlertDialog, and only its positive button calls the CancelOrderListener given to the first
 * constructor. The negative button has no listener, so it only closes the dialog and cancels
 * nothing.
 */
package com.elmezo.rompnroll.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.elmezo.rompnroll.R;

public class CancelOrderView extends OrderOperateView {

    private CancelOrderListener cancelOrderListener;

    /**
     * The listener is stored after super() returns, so init() has already run by then. This works
     * because init() reads the field only inside the click handler, when the user taps.
     */
    public CancelOrderView(Context context, CancelOrderListener listener) {
        super(context);
        cancelOrderListener = listener;

    }

    public CancelOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.operate_view_drawable_2));
        setText("取消订单");
        setTextColor(getResources().getColor(R.color.pink));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage("确认取消订单吗？").setPositiveButton("是的，取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrderListener.cancelOrder();
                    }
                }).setNegativeButton("不，考虑一下", null).show();
            }
        });
    }

    public interface CancelOrderListener {
        void cancelOrder();
    }
}
