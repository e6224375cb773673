// Stand-in for the Alipay SDK pay call. Alipay is a billing service: the order string is recorded
// in lastOrderInfo and the answer is always "processing" (8000: submitted, result unknown, left to
// the server's check), never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** 最近一次提交的订单信息 */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "8000");
        result.put("memo", "正在处理中");
        return result;
    }
}
