/*
 * Shows one commodity, passed in the "commodity" extra, and sends the rob request for it. onCreate
 * registers an "ACTION_BEGIN_ROB" receiver, binds the views, then renders the intent's commodity
 * at once. CommodiryDetailTask fetches fresh details only on a retry tap or a refresh dialog
 * choice. The OperationView button gets a click handler when the rendered status is "READY" or
 * when the begin broadcast arrives. That click runs RobTask, and RobTaskListener routes on
 * result.status either to the confirm-order screen or to dialogs whose listeners first dismiss the
 * shared Utils.dialog.
 */
package com.elmezo.rompnroll.parentclub;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.modle.Commodity;
import com.elmezo.rompnroll.parentclub.modle.CommodityDetailResult;
import com.elmezo.rompnroll.parentclub.modle.RobResult;
import com.elmezo.rompnroll.parentclub.task.CommodiryDetailTask;
import com.elmezo.rompnroll.parentclub.task.RobTask;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.view.OperationView;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class CommodityDetaiActivity extends BaseActivity implements
		View.OnClickListener {
	private OperationView mButton;
	private View mErrorView;
	private Commodity mCommodity;
	private ImageView mImageView;
	private TextView mTitleView;
	private TextView mDesView;
	private TextView mPriceView;
	private View mRootView;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy if set.
	 */
	private RobBroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_detai);
		initTitle();
		registerReceiver();
		initView();
		// Must come after initView, because rendView writes into the views bound there.
		initIntent();
	}

	private void initTitle() {
		setTitle("商品详情");
	}

	private void registerReceiver() {
		mReceiver = new RobBroadcastReceiver();
		IntentFilter filter = new IntentFilter("ACTION_BEGIN_ROB");
		registerReceiver(mReceiver, filter);
	}

	private class RobBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks the button ready and attaches the rob handler no matter what status was
			// rendered before.
			mButton.setStatus("READY");
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RobTaskListener listener = new RobTaskListener();
					// Uses the id of mCommodity, the object taken from the intent, not any later
					// fetched copy.
					executeOperation(listener, mCommodity.getId());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_net_request:
			loadCommodityDatail();
			break;
		default:
			break;
		}
	}

	private void initIntent() {
		// If the extra is missing, mCommodity is null and rendView draws nothing.
		mCommodity = getIntent().getParcelableExtra("commodity");
		rendView(mCommodity);

	}

	private void initView() {
		mErrorView = bindView(R.id.error_net_request);
		mErrorView.setOnClickListener(this);
		mRootView = bindView(R.id.root_view);
		mImageView = (ImageView) bindView(R.id.icon);
		setImageViewHeight();
		mButton = (OperationView) bindView(R.id.rob);
		mTitleView = (TextView) bindView(R.id.title);
		mDesView = (TextView) bindView(R.id.des);
		mPriceView = (TextView) bindView(R.id.price);
	}

	// Makes the image a square as wide as the screen
	private void setImageViewHeight() {
		// On a 720-pixel-wide display the image becomes 720 by 720. The cast requires the image's
		// parent to be a LinearLayout.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Log.d(TAG, "width" + width);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView
				.getLayoutParams();
		params.height = width;
		params.width = width;
		mImageView.setLayoutParams(params);
	}

	/**
	 * Shows the progress dialog on start and always dismisses it on completion. A network-type
	 * error shows the error view. Only an error-free, non-null, successful result restores the
	 * content and redraws it from result.data. mCommodity is not replaced, so later rob and reload
	 * calls keep the intent's id.
	 */
	private class CommodityDatailTaskListener implements
			TaskListener<CommodityDetailResult> {
		private Dialog mDialog;

		@Override
		public void onTaskStart(TaskListener<CommodityDetailResult> listener) {
			mDialog = UIUtils.showDialog(CommodityDetaiActivity.this);
		}

		@Override
		public void onTaskComplete(
				TaskListener<CommodityDetailResult> listener,
				CommodityDetailResult result, Exception e) {
			UIUtils.dismissDialog(mDialog);
			if (isNetError(e)) {
                mErrorView.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.GONE);
			}
			if (e == null && result != null && result.isSuccess()) {
                mErrorView.setVisibility(View.GONE);
                mRootView.setVisibility(View.VISIBLE);
				rendView(result.data);
			}
		}

	}

	/**
	 * Null and AbException give false; any other exception gives true.
	 */
	public boolean isNetError(Exception e) {
		if (e != null && !(e instanceof AbException)) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing for null. The image is only loaded when its URL is non-empty, using default_ad
	 * while loading and on failure.
	 */
	private void rendView(Commodity result) {
		if (result != null) {
			String title = result.getProduct_title();
			String des = result.getProduct_desc();
			String price = result.getProduct_price();
			String imgurl = result.getProduct_image_url();
			String status = result.getStatus();

			Log.d(TAG, String.valueOf(imgurl));
			if (!TextUtils.isEmpty(imgurl)) {
				Picasso.with(getApplicationContext()).load(imgurl)
						.placeholder(R.drawable.default_ad)
						.error(R.drawable.default_ad).into(mImageView);
			}
			Log.d(TAG, "状态" + status);
			mButton.setBgTag(false);
			mButton.setStatus(status);
            // Only the "READY" status attaches a rob handler here; other statuses attach none.
            if ("READY".equals(status)) {
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RobTaskListener listener = new RobTaskListener();
                        executeOperation(listener, mCommodity.getId());
                    }
                });
            }
			mTitleView.setText(title);
			mDesView.setText(des);
			// The price is shown after a full-width yen sign, so "99" becomes "￥99".
			mPriceView.setText("￥" + price);

		}

	}

	/**
	 * Dismisses the progress dialog and passes e to ExceptionTools with an empty default message.
	 * Routing happens only for an error-free, non-null, successful result. Status 200 opens the
	 * confirm-order screen. 40305 offers OrderActivity. 40303 or 40302 offers a detail reload. Any
	 * other status shows a single-button dialog whose confirm goes to the parent club.
	 */
	private class RobTaskListener implements TaskListener<RobResult> {
		private Dialog mDialog;

		@Override
		public void onTaskStart(TaskListener<RobResult> listener) {
			LogUtils.info(TAG, "onTaskStart");
			mDialog = UIUtils.showDialog(CommodityDetaiActivity.this);
		}

		@Override
		public void onTaskComplete(TaskListener<RobResult> listener,
				RobResult result, Exception e) {
			UIUtils.dismissDialog(mDialog);
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if (e == null && result != null && result.isSuccess()) {
				if (200 == result.status) {
					gotoConfirmOrderActivity(result);
				} else if (40305 == result.status) {
					Utils.showButtonDialog(CommodityDetaiActivity.this,
							"您已经有秒杀成功的订单了，去“个人中心-领奖区”里看看吧~", "取消", "确定",
							new RobCancelListener(),
							new GoOrderConfirmListener());
				} else if (40303 == result.status || 40302 == result.status) {
					Utils.showButtonDialog(CommodityDetaiActivity.this,
							"秒杀失败~刷新页面重试下吧~", "取消", "确定",
							new RobCancelListener(), new RefreshConfirmListener());
				} else {
					Utils.showSingleButtonDialog(CommodityDetaiActivity.this,
							"秒杀失败", "确定", new ConfrimOnClickListener());
				}
			}
		}
	}

	/**
	 * Opens the parent club, sends the "com.elmezo.rompnroll.parentclub.finish" broadcast, then
	 * closes this screen.
	 */
	private class ConfrimOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(Utils.dialog);
			gotoParentClubActivity();
			Intent intent = new Intent("com.elmezo.rompnroll.parentclub.finish");
			sendBroadcast(intent);
			CommodityDetaiActivity.this.finish();
		}
	}

	/**
	 * Only closes the dialog and leaves this screen as it is.
	 */
	private class RobCancelListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(Utils.dialog);
		}
	}

	private class RefreshConfirmListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(Utils.dialog);
			loadCommodityDatail();
		}
	}

	private class GoOrderConfirmListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(Utils.dialog);
			gotoOrderActivity();
		}
	}

	/**
	 * Each rob attempt builds a new RobTask carrying the given listener and id.
	 */
	private void executeOperation(RobTaskListener taskListener,
			String id) {
		RobTask task = new RobTask(taskListener, RobResult.class);
		task.setId(id);
		task.execute();
	}

	private void gotoParentClubActivity() {
		Intent intent = new Intent(this, ParentClubActivity.class);
		startActivity(intent);
	}

	/**
	 * Requires mCommodity to be non-null, since its id is read directly.
	 */
	private void loadCommodityDatail() {
		CommodiryDetailTask task = new CommodiryDetailTask(
				new CommodityDatailTaskListener(), CommodityDetailResult.class);
		task.setId(mCommodity.getId());
		task.execute();
	}

	private void gotoOrderActivity() {
		Intent intent = new Intent(this, OrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Rebuilds a Commodity from the order's product fields. It builds an Address only when the
	 * order's address text is non-empty; otherwise null is put under "address". The order id goes
	 * under "order_id".
	 */
	private void gotoConfirmOrderActivity(RobResult robResult) {
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		Commodity commodity = new Commodity();
		OrderResult orderResult = robResult.order;
		commodity.setId(orderResult.getProduct_id());
		commodity.setStatus(orderResult.getStatus());
		commodity.setCreated_at(orderResult.getCreated_at());
		commodity.setUpdated_at(orderResult.getUpdated_at());
		commodity.setProduct_desc(orderResult.getProduct_desc());
		commodity.setProduct_price(orderResult.getProduct_price());
		commodity.setProduct_type(orderResult.getProduct_type());
		commodity.setProduct_title(orderResult.getProduct_title());
		Address address = null;
		if (!TextUtils.isEmpty(orderResult.getAddress())) {
			address = new Address();
			address.setId(orderResult.getAddress_id());
			address.setReceiptName(orderResult.getContact());
			address.setReceiptPhone(orderResult.getContact_phone());
			address.setReceiptAddress(orderResult.getAddress());
		}
		intent.putExtra("commodity", commodity);
		intent.putExtra("address", address);
		intent.putExtra("order_id", orderResult.getId());
		startActivity(intent);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
