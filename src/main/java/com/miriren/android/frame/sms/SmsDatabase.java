package com.miriren.android.frame.sms;

import com.miriren.android.frame.PaymentPlugin;

/** 短信支付的发送记录：表 p_messages(_code, _method, _amount, _t 游戏时长秒) */
public final class SmsDatabase {
    public static void insertMessage(int code, int method, float amount) {
        PaymentPlugin.getInstance().getHandler().execute(
                "INSERT INTO p_messages(_code, _method, _amount, _t) VALUES(?, ?, ?, ?)",
                new Object[]{code, method, amount, PlayedTimeClock.getInstance().getPlayedTime()});
    }
}
