package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.bean.PaymentMethod;

import java.util.Comparator;

/** 选择列表中的三方方式：优先级从高到低，同优先级按方式 id */
final class ThirdPartListComparator implements Comparator<PaymentMethod> {
    @Override
    public int compare(PaymentMethod a, PaymentMethod b) {
        return a.priority != b.priority ? b.priority - a.priority : a.methodId - b.methodId;
    }
}
