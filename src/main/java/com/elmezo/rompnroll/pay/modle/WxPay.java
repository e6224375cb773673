/*
 * Holder for four strings of a WeChat pay request: nonce string, prepay id, signature and
 * timestamp. The accessor names differ from the field names, so anything that maps by field sees
 * noncestr, paySign and timestamp.
 */
package com.elmezo.rompnroll.pay.modle;

public class WxPay{

	private String noncestr;
	
	private String prepay_id;
	
	/**
	 * Read and written through getSign and setSign.
	 */
	private String paySign;
	
	private String timestamp;

	public String getNonceStr() {
		return noncestr;
	}

	public void setNonceStr(String nonceStr) {
		this.noncestr = nonceStr;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getSign() {
		return paySign;
	}

	public void setSign(String sign) {
		this.paySign = sign;
	}

	public String getTimeStamp() {
		return timestamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timestamp = timeStamp;
	}
}
