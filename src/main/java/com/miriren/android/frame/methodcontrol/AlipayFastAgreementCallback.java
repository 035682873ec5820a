package com.miriren.android.frame.methodcontrol;

import android.content.Context;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

/** 支付宝快捷支付(1008)签约查询的结果：服务器答 NORMAL（已签约）才是快捷支付用户 */
final class AlipayFastAgreementCallback implements PluginResultHandler {
    @Override
    public void onHandlePluginResult(PluginResult result) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit()
                .putBoolean("isAlipayFastUser", result.getStatus() == PluginResult.Status.OK
                        && "NORMAL".equals(result.getMessage())).commit();
    }
}
