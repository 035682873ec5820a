package com.miriren.android.frame.bean;

import com.zalrivio.lib.internal.IxlavikCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值中心的信息：可用支付方式（app/init 得到的 show_supported_dsky_p_list）、余额（"-1" 无余额）、
 * 各方式的折扣和公告
 */
public class ChargeWrapper {
    public static ChargeWrapper chargeWrapper;

    public String balance = "-1";
    public ArrayList<ChargeMethod> result = new ArrayList<ChargeMethod>();
    public HashMap<String, String> discount = new HashMap<String, String>();
    public String noticeTitle;
    public String noticeContent;

    public interface ChargeCallback {
        void callback(ChargeWrapper chargeWrapper);

        void errorCallBack();
    }

    public static void requestChargeInfo(ChargeCallback callback) {
        ArrayList<ChargeMethod> methods = (ArrayList<ChargeMethod>) IxlavikCache.get().get("show_supported_dsky_p_list");
        if (methods == null) {
            callback.errorCallBack();
            return;
        }
        ChargeWrapper wrapper = new ChargeWrapper();
        wrapper.result.addAll(methods);
        for (ChargeMethod m : methods) {
            if (m.discount != null) {
                wrapper.discount.put(String.valueOf(m.identifier), m.discount);
            }
        }
        chargeWrapper = wrapper;
        callback.callback(wrapper);
    }
}
