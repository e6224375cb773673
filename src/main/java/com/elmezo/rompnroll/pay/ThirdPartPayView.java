/*
 * Wires two payment-option panels inside a given root view and mirrors the selected one on a pair
 * of check icons. The selection lives in a static field that PayActivity reads through getPayType.
 * It starts from the default stored in SettingsManager, clicks overwrite it, and savePayType
 * writes the current choice back.
 */
package com.elmezo.rompnroll.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.thirdpartpay.PayType;

import java.util.Observable;
import java.util.Observer;

public class ThirdPartPayView implements Observer{

	private View mRootView;
	private View mAliPayView;
	private View mWeChatPayView;
	private GroupChoose mGroupChoose;
	
	/**
	 * Positions in mGroupChoose, matching the order in which initGroupChoose adds the icons: the
	 * Ali icon first, the WeChat icon second.
	 */
	private int mAliIndex = 0;
	private int mWeChatIndex = 1;

	// 2: Alipay, 1: WeChat
	private static int mPayType = PayType.ALI;
	private Context mContext;

	private View.OnClickListener mAliOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mPayType = PayType.ALI;
			mGroupChoose.show(mAliIndex);
		}
	};
	private View.OnClickListener mWeChatOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set to 1 directly, which is the WeChat value according to the comment on mPayType.
			mPayType = 1;
			mGroupChoose.show(mWeChatIndex);
		}
	};

	public ThirdPartPayView(View rootView) {
		this.mContext = rootView.getContext();
		// The order matters: initGroupChoose finds the icons through mRootView set here, and
		// setDefaultPayType calls show on the group it creates.
		resetRootView(rootView);
		initGroupChoose();
		setDefaultPayType();
	}
	
	public void resetRootView(View rootView){
		mRootView = rootView;
		mAliPayView = mRootView.findViewById(R.id.alipay_panel);
		mWeChatPayView = mRootView.findViewById(R.id.wechat_panel);
		mAliPayView.setOnClickListener(mAliOnClickListener);
		mWeChatPayView.setOnClickListener(mWeChatOnClickListener);
	}
	
	private void setDefaultPayType(){
		mPayType = SettingsManager.getInstance().getDefaultPayType();
		// Any stored value that PayType.isAli rejects selects the WeChat icon, while mPayType
		// keeps the stored value unchanged.
		if (PayType.isAli(mPayType)) {
			mGroupChoose.show(mAliIndex);
		} else {
			mGroupChoose.show(mWeChatIndex);
		}
	}

	private void initGroupChoose() {
		mGroupChoose = new GroupChoose(
				R.drawable.ic_choose_selected,
				R.drawable.ic_choose_default);
		ImageView aliChooseView = (ImageView) mRootView.findViewById(R.id.alipay_icon);
		ImageView wechatChooseView = (ImageView) mRootView.findViewById(R.id.wechat_icon);
		mGroupChoose.addView(aliChooseView);
		mGroupChoose.addView(wechatChooseView);
	}

	public void enableWeChatpy(boolean isEnable) {
		if (isEnable) {
			mWeChatPayView.setVisibility(View.VISIBLE);
		} else {
			mWeChatPayView.setVisibility(View.GONE);
		}
	}

	public void enableAliapy(boolean isEnable) {
		if (isEnable) {
			mAliPayView.setVisibility(View.VISIBLE);
		} else {
			mAliPayView.setVisibility(View.GONE);
		}
	}
	
	public void savePayType(){
		SettingsManager.getInstance().saveDefaultPayType(mPayType);
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	public static int getPayType() {
		return mPayType;
	}
}
