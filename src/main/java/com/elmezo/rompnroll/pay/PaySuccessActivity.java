/*
 * Shows the payment-success screen and lets the user go to the order list, carrying the received
 * extras along.
 */
package com.elmezo.rompnroll.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.OrderActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvShowOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitle(getResources().getString(R.string.pay_success));
        initView();
    }

    private void initView() {
        tvShowOrder = (TextView) bindView(R.id.showOrder);
        tvShowOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showOrder:
                Intent intent = new Intent(this, OrderActivity.class);
                // Forwards the extras received from PayCheckingActivity, which include those
                // PayActivity got. CLEAR_TOP removes any activities above an existing
                // OrderActivity, and finish closes this screen.
                intent.putExtras(getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
