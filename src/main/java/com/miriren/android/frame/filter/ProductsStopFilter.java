/*
 * Excludes a payment method when SessionManager reports the item's product, by identifier, as
 * stopped for the method's flag; otherwise defers to the wrapped filter.
 */
package com.miriren.android.frame.filter;

import com.miriren.android.frame.bean.SessionManager;

public final class ProductsStopFilter extends PaymentFilter {
    private static final String TAG = "ProductsStopFilter";
    /**
     * Records the session lookup from the latest isExcluded call.
     */
    private  boolean stopped = false;
    private PaymentFilter inner;

    public ProductsStopFilter(PaymentFilter inner) {
        super(inner.getPaymentMethod(), inner.getItem());
        this.inner = inner;
    }

    @Override
    public final boolean isExcluded() {
        String productId = getItem().product.identifier;
        stopped = SessionManager.getInstance().isProductStopped(productId, getPaymentMethod().flag);
        // Inner filters run only when the product is not stopped.
        return stopped || inner.isExcluded();
    }
}
