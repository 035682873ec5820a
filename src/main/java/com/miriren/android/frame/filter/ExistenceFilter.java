/*
 * Excludes a payment method when the configuration it needs is absent or incomplete, and otherwise
 * defers to the wrapped filter. The method's payConfigKey selects one entry from the item's
 * payConfig map. An empty key means nothing is required. A missing map, a missing entry, an empty
 * entry, or any null or empty-string value counts as missing. Like the other filters, it copies
 * the wrapped filter's payment method and item, so every link of the chain judges the same pair.
 */
package com.miriren.android.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;

import java.util.Collection;
import java.util.HashMap;

/**
 * 过滤无config的支付方式
 */
public final class ExistenceFilter extends PaymentFilter {
    private static final String TAG = "ExistenceFilter";
    /**
     * The next filter in the chain, consulted only when this one finds the config complete.
     */
    private PaymentFilter inner;

    public ExistenceFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    private boolean isConfigMissing() {
        String payConfigKey = getPaymentMethod().payConfigKey;
        HashMap<String, HashMap<String, Object>> payConfig = getItem().payConfig;

        if (TextUtils.isEmpty(payConfigKey)) return false; // 无支付参数配置key，无需过滤

        if (!TextUtils.isEmpty(payConfigKey) && (payConfig == null || payConfig.size() == 0)) {
            return true;
        }
        HashMap<String, Object> config = payConfig.get(payConfigKey);
        if (config == null) {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "found no config key [" + payConfigKey + "]");
            }
            return true;
        }
        Collection<Object> values = config.values();
        if (values.size() == 0) {
            return true;
        }
        for (Object o : values) {
            if (o == null) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "found null config in payConfig[" + payConfigKey + "]");
                }
                return true;
            } else if (TextUtils.isEmpty(o.toString())) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "found empty string config in onfig[" + payConfigKey + "]");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isExcluded() {
        boolean configMissing = false;

        // The do-while(false) block lets each check set the result and break straight to the final
        // return.
        do {
            String payConfigKey = getPaymentMethod().payConfigKey;
            HashMap<String, HashMap<String, Object>> payConfig = getItem().payConfig;

            // An empty or null key means the method needs no parameters, so it is never excluded
            // by this check.
            if (TextUtils.isEmpty(payConfigKey)) { // 无支付参数配置key，无需过滤
                configMissing = false;
                break;
            }

            if (!TextUtils.isEmpty(payConfigKey) && (payConfig == null || payConfig.size() == 0)) {
                configMissing = true;
                break;
            }
            // The key is present but has no entry in the map, so the method is treated as
            // unconfigured.
            HashMap<String, Object> config = payConfig.get(payConfigKey);
            if (config == null) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "found no config key [" + payConfigKey + "]");
                }
                configMissing = true;
                break;
            }
            Collection<Object> values = config.values();
            if (values.size() == 0) {
                configMissing = true;
                break;
            }
            // Every value of the entry must be non-null and print as a non-empty string; for
            // example {appId:"", appKey:"k"} is rejected. The break below only leaves this for
            // loop, after which the do-while ends anyway.
            for (Object o : values) {
                if (o == null) {
                    if (AppConfig.DEBUG) {
                        Log.e(TAG, "found null config in payConfig[" + payConfigKey + "]");
                    }
                    configMissing = true;
                    break;
                } else if (TextUtils.isEmpty(o.toString())) {
                    if (AppConfig.DEBUG) {
                        Log.e(TAG, "found empty string config in onfig[" + payConfigKey + "]");
                    }
                    configMissing = true;
                    break;
                }
            }
        } while (false);

        // Short-circuits, so when config is missing the inner chain is never evaluated.
        return configMissing || inner.isExcluded();
    }
}
