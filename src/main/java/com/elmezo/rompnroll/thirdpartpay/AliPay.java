/*
 * Builds an order string from the order number and amount, then runs the blocking PayTask on a new
 * thread. It maps the returned status to a ThirdPayResult and uses the SDK's memo as the message.
 */
package com.elmezo.rompnroll.thirdpartpay;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付. PayTask 会阻塞, 所以在子线程调用.
 */
class AliPay extends ThirdPartPay {

    @Override
    protected void doPay(final ThirdPartPayParam param) {
        // Divides mShouldPay by 100 and formats it with two decimals, using a dot under Locale.US:
        // 1234 becomes "12.34".
        final String orderInfo = "out_trade_no=" + param.mOrderNo
                + "&total_amount=" + String.format(Locale.US, "%.2f", param.mShouldPay / 100.0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(param.mActivity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                // 9000 成功, 8000 处理中: 都交给服务器确认
                boolean ok = "9000".equals(status) || "8000".equals(status);
                notifyResult(new ThirdPayResult(ok ? ThirdPayResult.CODE_OK : ThirdPayResult.CODE_FAILED,
                        result.get("memo")));
            }
        }).start();
    }
}
