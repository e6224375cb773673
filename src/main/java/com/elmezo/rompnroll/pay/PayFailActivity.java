/*
 * Shows the payment-failure screen. Its show-order control leads to the order list.
 */
package com.elmezo.rompnroll.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.OrderActivity;

public class PayFailActivity extends BaseActivity implements View.OnClickListener{
    private String mId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        initTitle();
        initIntent();
        initView();
    }

    private void initIntent() {
        // Read from the extras copied over by PayActivity or PayCheckingActivity.
        mId = getIntent().getStringExtra("EXTRA_ORDER_ID");
    }

    private void initTitle() {
        setTitle("支付失败");
    }

    private void initView() {
    	View showOrderView = bindView(R.id.show_order);
    	showOrderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_order:
                gotoOrderActivity();
                break;
            default:
                break;
        }
    }

    private void gotoOrderActivity() {
        Intent intent = new Intent(this, OrderActivity.class);
        // CLEAR_TOP removes any activities above an existing OrderActivity in the task, and finish
        // also closes this screen. Unlike the success screen, no extras are passed on.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
