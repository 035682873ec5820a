package com.miriren.android.frame;

import android.util.Base64;

/** 打乱本地生成的订单号 */
public final class OrderIdEncoder {
    public static String encode(String orderId) {
        return Base64.encodeToString(new StringBuilder(orderId).reverse().toString().getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
