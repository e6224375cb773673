/*
 * Broadcast receiver that, on any broadcast it receives, creates a WeChat API handle and registers
 * the app under Constants.APP_ID.
 */
package com.elmezo.rompnroll.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given here; registerApp on the next line supplies it.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
	}

}
