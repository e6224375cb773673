/*
 * Shows an order's amount with payment options, asks the server to create a payment, and hands the
 * reply to a third-party payment client. A pay-button click starts an OrderPayTask. Its listener
 * closes the progress dialog and handles error results. On status 200 it starts the client chosen
 * in ThirdPartPayView, with itself as the observer. The client's result then either shows a toast
 * or saves the pay type and moves on to PayCheckingActivity.
 */
package com.elmezo.rompnroll.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.pay.modle.PayResult;
import com.elmezo.rompnroll.task.OrderPayTask;
import com.elmezo.rompnroll.thirdpartpay.ThirdPartPay;
import com.elmezo.rompnroll.thirdpartpay.ThirdPartPayFactory;
import com.elmezo.rompnroll.thirdpartpay.ThirdPartPayParam;
import com.elmezo.rompnroll.thirdpartpay.ThirdPayResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

public class PayActivity extends BaseActivity implements View.OnClickListener{
	private TextView priceView;
	private TextView payButton;

	private String priceFen;
	private String orderId;
	private String serialNum;
    
    private String priceYuanVM;
    private String confirmVM;
    private ThirdPartPayView thirdPartPayView;
    
    private TaskListener<PayResult> orderPayTaskListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The order matters: refreshView needs the views bound by initView and the strings built
        // by initViewMode.
        initData();
        initView();
        initViewMode();
        refreshView();
    }

	private void initData() {
		Intent i = getIntent();
		priceFen = i.getStringExtra("EXTRA_ORDER_PRICE");
		orderId = i.getStringExtra("EXTRA_ORDER_ID");
		serialNum = i.getStringExtra("EXTRA_SERIAL_NUM");

		Log.d(TAG, "order price can't be empty" + priceFen);
		Log.d(TAG, "order id can't be empty" + orderId);
		Log.d(TAG, "order se can't be empty" + serialNum);

		// If an extra is missing, assertNotNull throws AssertionFailedError and onCreate fails, so
		// a null never reaches the pay request.
		Assert.assertNotNull("order price can't be empty", priceFen);
		Assert.assertNotNull("order id can't be empty", orderId);
		Assert.assertNotNull("serial num can't be empty", serialNum);
	}

	private void initViewMode() {
		// Example: "1999" parses to 1999.0 and is divided by 100 to give 19.99. That is formatted
		// with 2 as the decimal argument and the currency sign is put in front. confirmVM appends
		// the same text to the button label.
		Double priceYuan = Utils.parseDouble(priceFen, 0.0);
		priceYuanVM = "￥" + Utils.converFoatToString(priceYuan / 100, 2);
		confirmVM = "确认支付" + priceYuanVM;
	}
    
    private void refreshView() {
    	priceView.setText(priceYuanVM);
    	payButton.setText(confirmVM);
	}

	private void initView() {
        initTitle();
        initThirdPartPayView();
        priceView = (TextView) bindView(R.id.order_money);
        payButton = (TextView)bindView(R.id.pay_button);
        payButton.setOnClickListener(this);
    }

    private void initTitle() {
    	setTitle("支付订单");
    }

    private void initThirdPartPayView() {
    	View payOptionsView = findViewById(R.id.root_third_part_pay);
        thirdPartPayView = new ThirdPartPayView(payOptionsView);
        thirdPartPayView.enableAliapy(true);
        thirdPartPayView.enableWeChatpy(true);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                pay();
                break;
            default:
                break;
        }

    }

	/**
	 * Each click builds a new listener and task, so the order id and pay way are fixed at click
	 * time. The pay way is the static selection from ThirdPartPayView, as a decimal string.
	 */
	private void pay() {
		OrderPayTask.OrderPayParam payParam = new OrderPayTask.OrderPayParam();
        payParam.price = priceFen;
        payParam.order_id = orderId;
        payParam.payway = String.valueOf(ThirdPartPayView.getPayType());
        
        orderPayTaskListener = new OrderPayTaskListener(payParam.order_id, payParam.payway);
        
        OrderPayTask task = new OrderPayTask(orderPayTaskListener, PayResult.class,
                payParam);
        task.execute();
	}
	
	/**
	 * Also an Observer, because execThirdPay passes this object to the payment client and the
	 * client's results arrive in update.
	 */
	private class OrderPayTaskListener implements TaskListener<PayResult>, Observer {
		private Dialog dialog;
		private ThirdPartPayParam thirdPartPayParam;
		private final String orderid;
		private final String payway;
		
		public OrderPayTaskListener(String order_id, String pay_way) {
			orderid = order_id;
			payway = pay_way;
		}

		@Override
		public void onTaskStart(TaskListener<PayResult> listener) {
			dialog = UIUtils.showDialog(PayActivity.this);
		}

		@Override
		public void onTaskComplete(TaskListener<PayResult> listener,
				PayResult result, Exception e) {
			// The dialog is closed first. dealException and execThirdPay then each test the result
			// on their own, so at most one of them acts on a non-null result. A null result
			// reaches only the default error handler.
			UIUtils.dismissDialog(dialog);
			dealException(result, e);
			execThirdPay(result);
		}

		private void dealException(PayResult result, Exception e) {
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			// A non-null but unsuccessful result broadcasts LOGIN and returns to MainActivity with
			// index 2. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
			// activities above it.
			if (result != null && !result.isSuccess()) {
				Intent i = new Intent("LOGIN");
				sendBroadcast(i);
				Intent gotoMain = new Intent(PayActivity.this, MainActivity.class);
				gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				gotoMain.putExtra("index", 2);
				startActivity(gotoMain);
			}
		}

		private void execThirdPay(PayResult result) {
			if (result != null && result.isSuccess()) {
				// Only status "200" goes on to the payment client; any other status on a
				// successful result opens PayFailActivity. The pay way is parsed back to an int,
				// with 1 as the second argument to parseInt.
				if ("200".equals(result.status)) {
					initThirdPartPayParam(result);
					ThirdPartPay thirdPartPay = ThirdPartPayFactory.create(Utils.parseInt(payway, 1));
					try {
						// If the client throws, its message is shown as a centered toast and the
						// user stays on this screen.
						thirdPartPay.pay(thirdPartPayParam, this);
					} catch (Exception e) {
						e.printStackTrace();
						UIUtils.showShortToastInCenter(PayActivity.this, e.getMessage());
					}
				}else{
					gotoOrderFailedActivity();
				}
			}
		}
		
		private void initThirdPartPayParam(PayResult result){
			thirdPartPayParam = new ThirdPartPayParam();
			thirdPartPayParam.mActivity = PayActivity.this;
			thirdPartPayParam.mShouldPay = result.order.getShould_pay();
			thirdPartPayParam.mOrderNo = result.order.getId();
			if (result.wxpay != null) {
				thirdPartPayParam.mPerPayId = result.wxpay.getPrepay_id();
				thirdPartPayParam.nonceStr = result.wxpay.getNonceStr();
				thirdPartPayParam.timeStamp = result.wxpay.getTimeStamp();
				thirdPartPayParam.sign = result.wxpay.getSign();
			}
		}
		
		@Override
		public void update(Observable observable, Object data) {
			// data is cast to ThirdPayResult without a check, so the client must notify with that
			// type. On failure the user stays here and can try again. On success, the selected pay
			// type becomes the saved default before moving on, and finish removes this screen.
			ThirdPayResult thirdPayResult = (ThirdPayResult)data;
			Log.d("paydemo", thirdPayResult.mCode + "," + thirdPayResult.mMessage);
			if (thirdPayResult.isFailed()) {
				UIUtils.showShortToastInCenter(PayActivity.this, thirdPayResult.mMessage);
			} else {
				thirdPartPayView.savePayType();
				gotoPayCheckingActivity();
				finish();
			}
		}

		private void gotoOrderFailedActivity() {
			Intent intent = new Intent(PayActivity.this, PayFailActivity.class);
			intent.putExtras(PayActivity.this.getIntent());
			startActivity(intent);
		}
		
		private void gotoPayCheckingActivity() {
			Intent intent = new Intent(PayActivity.this, PayCheckingActivity.class);
			// Copying this activity's extras carries EXTRA_ORDER_ID along, which
			// PayCheckingActivity reads for its check request.
			intent.putExtras(PayActivity.this.getIntent());
			startActivity(intent);
		}
    }
}
