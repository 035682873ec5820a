package com.zalrivio.lib.plugin.interfaces;

/** The WeChat share-pay plugin: WeChat's answer to the share comes back here. */
public abstract class WxSharePayAbstract extends AbstractPaymentPlugin {
    public abstract void wxSharePayCallback(int errCode, String transaction);
}
