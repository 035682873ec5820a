package com.zalrivio.android.alipay.nopwd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.CodecUtil;

/** alipay/signQuery's answer: the player's agreement status (NORMAL: signed) is kept as isAlipayFastUser and told. */
final class SignQueryCallback implements RequestCallback {
    final AlipayFastPlugin plugin;
    final PluginResultHandler handler;

    SignQueryCallback(AlipayFastPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    /** The pay server's signed answer as JSON; null when it is missing or not signed with the app's key. */
    static JsonObject verified(AlipayFastPlugin plugin, Object data) {
        MiriRenPayment answer = (MiriRenPayment) data;
        if (answer == null || !plugin.dataVerify(answer.data, answer.sign)) {
            return null;
        }
        return new Gson().fromJson(new String(CodecUtil.decode(answer.data)), JsonObject.class);
    }

    @Override
    public void onSuccess(Object data) {
        JsonObject answer = verified(plugin, data);
        if (answer == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, plugin.getString("server_error")));
            return;
        }
        String status = answer.get("status").getAsString();
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0).edit()
                .putBoolean("isAlipayFastUser", "NORMAL".equals(status)).commit();
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, status));
    }

    @Override
    public void onFail(ServerError error) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
    }
}
