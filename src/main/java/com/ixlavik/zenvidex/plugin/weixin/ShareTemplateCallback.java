package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

/** Keeps the server's share template list (a day) and answers the template of the asked key. */
class ShareTemplateCallback implements RequestCallback {
    final TemplateManager manager;
    final String shareKey;
    final PluginResultHandler handler;

    ShareTemplateCallback(TemplateManager manager, String shareKey, PluginResultHandler handler) {
        this.manager = manager;
        this.shareKey = shareKey;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        String json = String.valueOf(result);
        manager.mSharedPreferences.edit().putString("wechat_template_list", json)
                .putLong("wechat_template_list_cache_time", System.currentTimeMillis()).commit();
        manager.onCallBack(handler, new PluginResult(PluginResult.Status.OK, manager.getTemplateByTag(shareKey, json)));
    }

    @Override
    public void onFail(ServerError error) {
        manager.onCallBack(handler, new PluginResult(PluginResult.Status.ERROR, error));
    }
}
