/*
 * Excludes a payment method when the item's product type is not among the method's supported
 * product types. A null list disables the check. Both a null list and a match defer to the wrapped
 * filter, so a result of false needs one of them plus every inner filter passing.
 */
package com.miriren.android.frame.filter;

import android.util.Log;

import com.zalrivio.lib.config.AppConfig;

/**
 * 部分支付方式不支持某些商品类型
 */
public final class ProductTypeFilter extends PaymentFilter {
    private static final String TAG = "ProductTypeFilter";
    private PaymentFilter inner;

    public ProductTypeFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    @Override
    public final boolean isExcluded() {
        int[] supportedProductTypes = getPaymentMethod().getSupportedProductTypes();
        if (supportedProductTypes == null) {
            if (AppConfig.DEBUG) {
                Log.w(TAG, "need productType filter, but no supported productType types");
            }
            return inner.isExcluded();
        }

        // Compares the item's product type with each supported value until one matches.
        int productType = getItem().product.type;
        for (int type : supportedProductTypes) {
            if (type == productType) { // 支持的类型
                return inner.isExcluded();
            }
        }
        // No match, including an empty supported array, excludes the method without consulting
        // inner filters.
        return true;
    }
}
