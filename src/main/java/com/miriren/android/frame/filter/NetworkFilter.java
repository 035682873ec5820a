/*
 * Excludes every payment method while DensityUtil, given the context from construction, reports no
 * network connection; otherwise defers to the wrapped filter.
 */
package com.miriren.android.frame.filter;

import android.content.Context;

import com.zalrivio.lib.utils.DensityUtil;

/**
 * 无网络连接时不可支付
 */
public final class NetworkFilter extends PaymentFilter {
    private PaymentFilter inner;
    private Context context;

    public NetworkFilter(PaymentFilter inner, Context context) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
        this.context = context;
    }

    private boolean isNetworkUnavailable() {
        return !DensityUtil.isNetworkConnected(context);
    }

    @Override
    public final boolean isExcluded() {
        // Connectivity is checked afresh on every call, not cached.
        return isNetworkUnavailable() || inner.isExcluded();
    }
}
