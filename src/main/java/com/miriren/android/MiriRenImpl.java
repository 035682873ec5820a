package com.miriren.android;

import com.zalrivio.lib.plugin.PluginResultHandler;
import com.miriren.android.frame.PaymentPlugin;

/** 充值框架内部共用：当前支付方式 id、字符串资源、三方签约查询 */
public final class MiriRenImpl {
    /** 本次支付选用的方式 id（startPayByMethodId 或充值页上选的方式） */
    public static int methodId = -1;

    public static String getString(String name) {
        return PaymentPlugin.getInstance().getString(name);
    }

    public static void thirdPayAgreementQuery(int payType, PluginResultHandler handler) {
        PaymentPlugin.getInstance().thirdPayAgreementQuery(payType, handler);
    }
}
