/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask, old string API used by the pay plugin
 * com.zalrivio.android.alipay). Billing: an order is answered "6001" (user cancelled, unpaid) unless a test sets
 * the answer with setAnswer; an empty order is "4000" (order failed). A paid answer carries the order back.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.List;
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

    public String pay(String orderInfo, boolean showPayLoading) {
        String status = orderInfo == null || orderInfo.length() == 0 ? "4000" : answer;
        if (orderInfo != null) {
            orders.add(orderInfo);
        }
        String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={"
                + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
