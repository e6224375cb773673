/*
 * Asks the server, after a fixed delay, whether an order was paid, and then routes to a success or
 * failure screen. onCreate creates the listener, shows a progress dialog and posts the check. The
 * listener closes the dialog, chooses the outcome and finishes this activity.
 */
package com.elmezo.rompnroll.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.pay.modle.VerificationPay;
import com.elmezo.rompnroll.task.OrderPayCheckTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class PayCheckingActivity extends BaseActivity {
	
	private TaskListener<VerificationPay> orderPayCheckingTaskListener;
	private Dialog dialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_checking);
        setTitle("支付订单");
        init();
        execCheckingTask();
    }
    
    private void init(){
    	orderPayCheckingTaskListener = new OrderPayCheckTaskListener();
    }
    
    private void execCheckingTask(){
    	// new Handler() binds to the looper of the calling thread, which is the main thread in
    	// onCreate. The task is therefore built and started there 2000 ms later, using the order
    	// id from the forwarded extras.
    	dialog = UIUtils.showDialog(this, null);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				OrderPayCheckTask.OrderPayCheckParam payParam = new OrderPayCheckTask.OrderPayCheckParam();
				payParam.orderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
				OrderPayCheckTask task = new OrderPayCheckTask(orderPayCheckingTaskListener, VerificationPay.class, payParam);
				task.execute();
			}
		}, 2000);
    }
    
	private class OrderPayCheckTaskListener implements TaskListener<VerificationPay>{

		@Override
		public void onTaskStart(TaskListener<VerificationPay> listener) {}

		@Override
		public void onTaskComplete(
				TaskListener<VerificationPay> listener,
				VerificationPay result, Exception e) {
			UIUtils.dismissDialog(dialog);
			if (result == null || !result.isSuccess()) {
				gotoOrderFailedActivity();
			} else {
				int status = result.status;
				String payStatus = result.pay_status;
				Log.d(TAG, "状态码" + status + "payStatus" + payStatus);
				// Success needs a successful result, status 200 and a pay_status of exactly
				// "true". Any other combination, such as status 200 with "false", opens
				// PayFailActivity. The LOGIN broadcast goes out only on success.
				if (200 == status && "true".equals(payStatus)) {
					Intent refreshOrderListAction = new Intent("LOGIN");
					sendBroadcast(refreshOrderListAction);
					gotoOrderSuccessActivity();
				} else {
					gotoOrderFailedActivity();
				}
			}
			// Runs on every outcome, so this screen never stays on the back stack behind the
			// result screen.
			finish();
		}
		
		private void gotoOrderFailedActivity() {
			Intent intent = new Intent(PayCheckingActivity.this, PayFailActivity.class);
			intent.putExtras(PayCheckingActivity.this.getIntent());
			startActivity(intent);
		}
		
		private void gotoOrderSuccessActivity() {
			Intent intent = new Intent(PayCheckingActivity.this, PaySuccessActivity.class);
			intent.putExtras(PayCheckingActivity.this.getIntent());
			startActivity(intent);
		}
	}
}
