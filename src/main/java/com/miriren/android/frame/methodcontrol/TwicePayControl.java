package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.bean.PaymentMethod;

import java.util.ArrayList;

/** 二次支付：在可用方式中挑优先级最高的三方方式或非三方方式，没有时为 -1 */
public final class TwicePayControl {
    public static int selectBestThirdPartMethodId(ArrayList<PaymentMethod> methods) {
        return selectBest(methods, true);
    }

    public static int selectBestFirstPartMethodId(ArrayList<PaymentMethod> methods) {
        return selectBest(methods, false);
    }

    private static int selectBest(ArrayList<PaymentMethod> methods, boolean thirdPart) {
        PaymentMethod best = null;
        for (PaymentMethod m : methods) {
            if (m.isThirdPartPay == thirdPart && (best == null || m.priority > best.priority)) {
                best = m;
            }
        }
        return best == null ? -1 : best.methodId;
    }
}
