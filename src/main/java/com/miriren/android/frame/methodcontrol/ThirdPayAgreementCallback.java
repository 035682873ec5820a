package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

/** 三方代扣(236)签约查询的结果：alipay_agreement 1 已签约，0 未签约 */
final class ThirdPayAgreementCallback implements PluginResultHandler {
    @Override
    public void onHandlePluginResult(PluginResult result) {
        IxlavikCache.get().put("alipay_agreement", result.getStatus() == PluginResult.Status.OK ? 1 : 0);
    }
}
