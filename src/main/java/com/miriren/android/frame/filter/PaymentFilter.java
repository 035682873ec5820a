/*
 * Base of the filter chain: holds the payment method and item being judged and never excludes
 * anything. Wrapping filters OR their own result with the one they wrap, so this class ends the
 * chain.
 */
package com.miriren.android.frame.filter;

import com.zalrivio.lib.bean.PaymentMethod;
import com.miriren.android.frame.bean.Item;

/**
 * 支付前的一系列特殊处理，方法返回true认为本次支付不可用，默认都返回false
 */
public class PaymentFilter {
    private PaymentMethod paymentMethod;
    private Item item;

    public PaymentFilter(PaymentMethod paymentMethod, Item item) {
        this.paymentMethod = paymentMethod;
        this.item = item;
    }

    public final PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public final Item getItem() {
        return item;
    }

    /**
     * The constant false here leaves a chain's result up to the filters wrapped around this one.
     */
    public boolean isExcluded() {
        return false;
    }
}
