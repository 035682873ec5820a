/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay.api.OpenApiFactory). Mobile QQ "supports pay"
 * when its package is installed; execApi checks and keeps the pay request (as QQ would get it); the answer QQ
 * sends back to the app's callback scheme qwallet<appId> is "cancelled" (retCode -1, unpaid) unless a test sets
 * another with setPayAnswer.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenApiFactory {
    private static int payAnswer = -1;
    /** every pay request mobile QQ got */
    public static final List<PayApi> requests = new CopyOnWriteArrayList<>();

    public static void setPayAnswer(int retCode) {
        payAnswer = retCode;
    }

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    return "pay".equals(api);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                if (!api.checkParams() || !appId.equals(api.appId)) {
                    return false;
                }
                requests.add(api);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || intent.getData() == null
                        || !("qwallet" + appId).equals(intent.getData().getScheme())) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = payAnswer;
                response.retMsg = payAnswer == 0 ? "" : "用户取消";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
