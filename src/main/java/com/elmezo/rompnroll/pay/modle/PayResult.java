/*
 * Payment reply mapped onto public fields; wxpay stays null unless the reply carries WeChat pay
 * data.
 */
package com.elmezo.rompnroll.pay.modle;

import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * PUT /client/user/orders/{id}/payment 的返回; wxpay 只在微信支付时有.
 */
public class PayResult extends HttpResult {

	public String status;
	public OrderResult order;
	public WxPay wxpay;

}
