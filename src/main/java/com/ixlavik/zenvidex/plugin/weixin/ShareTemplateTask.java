package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the WeChat share template (sns/wechat_share_config) for a share type (1 timeline, 2 session),
 * keeps it, saves its icon (else the app's icon) as the current share icon, then answers OK(template json).
 */
class ShareTemplateTask implements Runnable {
    final TemplateManager manager;
    final int shareType;
    final PluginResultHandler handler;

    ShareTemplateTask(TemplateManager manager, int shareType, PluginResultHandler handler) {
        this.manager = manager;
        this.shareType = shareType;
        this.handler = handler;
    }

    @Override
    public void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("consume_key", IdsZenvidexCache.get().getConsumerKey());
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        params.put("sign", SignUtils.signed(params));
        Object obj = RequestExecutor.makeBlockRequest("GET", "sns/wechat_share_config", params, RequestExecutor.FLAG_CUSTOM_AGENT, null);
        try {
            if (obj == null || obj instanceof ServerError || new JSONObject(obj.toString()).optJSONObject("result") == null) {
                manager.dissmissLoadingDialog();
                manager.onCallBack(handler, new PluginResult(PluginResult.Status.ERROR, String.valueOf(obj)));
                return;
            }
        } catch (Exception e) {
            manager.dissmissLoadingDialog();
            manager.onCallBack(handler, new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
            return;
        }
        String json = obj.toString();
        manager.templateMsg = json;
        manager.mSharedPreferences.edit().putString("wechat_template", json).putLong("time", System.currentTimeMillis()).commit();
        String icon = IdsZenvidexConfig.SDCARD_ROOT_DIR + shareType + "_" + TemplateManager.WECHAT_SHARE_ICON;
        manager.downloadShareIcon(icon, manager.getImgPath(shareType, json));
        TemplateManager.curShareIcon = new File(icon).exists() ? icon : manager.copyLocal2SD();
        manager.dissmissLoadingDialog();
        manager.onCallBack(handler, new PluginResult(PluginResult.Status.OK, json));
    }
}
