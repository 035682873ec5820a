package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.bean.PaymentMethod;

import java.util.Comparator;

/** 三方支付方式按优先级从高到低 */
final class ThirdPartMethodComparator implements Comparator<PaymentMethod> {
    @Override
    public int compare(PaymentMethod a, PaymentMethod b) {
        return b.priority - a.priority;
    }
}
