/*
 * Excludes a payment method whose plugin, looked up by pluginName in PluginManager2, reports that
 * it is not initialized; otherwise defers to the wrapped filter. The constructor is private, so
 * only code inside this class can create one.
 */
package com.miriren.android.frame.filter;

import android.content.Context;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

/**
 * 支付插件必须初始化成功，否则不予支付
 */
@Deprecated
public final class PluginInitFilter extends PaymentFilter {
    private PaymentFilter inner;

    private PluginInitFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    @Override
    public final boolean isExcluded() {
        boolean pluginInitFailed = false;

        do {
            PaymentMethod pm = getPaymentMethod();
            try {
                // The Context cast picks the getInstance overload taking a Context, here passed
                // null. A null plugin or failed cast throws into the catch below and leaves
                // pluginInitFailed false.
                PluginManager2 pmgr = PluginManager2.getInstance((Context) null);
                AbstractPaymentPlugin pap = (AbstractPaymentPlugin) pmgr.getPlugin(pm.pluginName);
                pluginInitFailed = !pap.isInitialized();
            } catch (Exception e) {
                // 无法获取插件状态时不过滤
            }
        } while (false);

        return pluginInitFailed || inner.isExcluded();
    }
}
