/*
 * Response model that adds a numeric status, a pay status string and a message to HttpResult; Gson
 * reads the JSON key "pay-status" into pay_status.
 */
package com.elmezo.rompnroll.pay.modle;

import com.google.gson.annotations.SerializedName;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class VerificationPay extends HttpResult {

	public int status;
	@SerializedName("pay-status")
	public String pay_status;
	public String message;

}
