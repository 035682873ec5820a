package com.zalrivio.lib.plugin.interfaces;

import com.zalrivio.lib.plugin.PluginResultHandler;

/** A pay plugin with a signed no-password agreement (Alipay fast pay). */
public abstract class ThirdPayPaymentAbstract extends AbstractPaymentPlugin {
    public abstract void thirdPayAgreementQuery(PluginResultHandler handler);

    public abstract void thirdPayAgreementSign(String mobile, String alipayLoginId, PluginResultHandler handler);

    public abstract void thirdPaySignAckVerify(String ackNo, PluginResultHandler handler);

    public abstract void thirdPayAgreementunsign(PluginResultHandler handler);
}
