/*
 * Runnable whose run passes the stored result to the stored handler, and does nothing when that
 * handler is null.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class ResultCallbackTask implements Runnable {
	final WeixinPlugin		plugin;
	final PluginResultHandler	cb;
	final PluginResult		pluginResult;

	ResultCallbackTask(WeixinPlugin weixinplugin,
			PluginResultHandler pluginresulthandler,
			PluginResult pluginresult) {
		plugin = weixinplugin;
		cb = pluginresulthandler;
		pluginResult = pluginresult;
	}

	public void run() {
		if (cb != null)
			cb.onHandlePluginResult(pluginResult);
	}
}
