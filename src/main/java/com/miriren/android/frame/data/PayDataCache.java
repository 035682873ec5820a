package com.miriren.android.frame.data;

import android.content.Context;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.miriren.android.frame.PaymentPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

/** 支付前信息（getPayPreInfo）：登录后在后台整理本地支持的支付方式和标识 */
public final class PayDataCache {
    private static PayDataCache instance;
    private volatile String payData;

    public static synchronized PayDataCache getInstance() {
        if (instance == null) {
            instance = new PayDataCache();
        }
        return instance;
    }

    public String getPayData() {
        return payData;
    }

    public void load(Context context) {
        RequestExecutor.getThreadPoolExecutor().execute(new BackgroundInitTask(this, context));
    }

    final void loadNow(Context context) {
        try {
            JSONArray methods = new JSONArray();
            for (PaymentMethod m : PaymentPlugin.getInstance().getMethods()) {
                methods.put(new JSONObject().put("method_id", m.methodId).put("name", m.description));
            }
            Long supported = (Long) IxlavikCache.get().get("supported_p_list");
            payData = new JSONObject().put("p_list", Long.toHexString(supported == null ? 0 : supported))
                    .put("methods", methods).toString();
        } catch (Exception e) {
            payData = null;
        }
    }
}
