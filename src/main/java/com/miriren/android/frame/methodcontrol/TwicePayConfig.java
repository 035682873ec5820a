package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 需优先在线支付的商品（Paymentprofiles/online_pay_status）：{"result": {"商品标识": "需在线支付的支付标识(十六进制)"}}
 */
public final class TwicePayConfig {
    private static TwicePayConfig instance;
    private JSONObject status = new JSONObject();

    public static synchronized TwicePayConfig getInstance() {
        if (instance == null) {
            instance = new TwicePayConfig();
        }
        return instance;
    }

    public void requestOnlinePayStatus() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel_id", IxlavikCache.get().getChannelId());
        params.put("game_id", IxlavikCache.get().get("game_id"));
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/online_pay_status", params, 0x100101, null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            status = new JSONObject(String.valueOf(result)).getJSONObject("result");
                        } catch (Exception e) {
                            status = new JSONObject();
                        }
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    public boolean isNeedOnlinePayFirst(String identifier) {
        return status.has(identifier);
    }

    public boolean isNeedOnlinePayForFlag(String identifier, long flag) {
        try {
            return (Long.parseLong(status.getString(identifier).replace("0x", ""), 16) & flag) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
