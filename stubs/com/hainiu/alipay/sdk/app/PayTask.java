/*
 * Stand-in for the Alipay SDK's PayTask as relocated in the app (com.hainiu.alipay.sdk.app.PayTask).
 * Billing: an order is answered "6001" (user cancelled, unpaid) unless a test sets the answer with
 * setAnswer; an empty order is "4000" (order failed).
 */
package com.hainiu.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    private static String answer = "6001";
    /** every order string Alipay got */
    public static final List<String> orders = new CopyOnWriteArrayList<>();

    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = orderInfo == null || orderInfo.length() == 0 ? "4000" : answer;
        if (orderInfo != null) {
            orders.add(orderInfo);
        }
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败");
        result.put("result", "9000".equals(status) ? orderInfo : "");
        return result;
    }
}
