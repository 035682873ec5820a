/*
 * Adapts a RequestCallback to a PluginResultHandler. A success becomes an OK result holding the
 * response's toString, and a failure becomes an ERROR result carrying the ServerError object
 * itself. Both do nothing when no handler was supplied.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class ShareCountCallback implements RequestCallback {
	final WeixinPlugin		plugin;
	final PluginResultHandler	h;

	ShareCountCallback(WeixinPlugin weixinplugin,
			PluginResultHandler pluginresulthandler) {
		plugin = weixinplugin;
		h = pluginresulthandler;
	}

	public void onSuccess(Object obj) {
		if (h != null)
			h.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK, obj.toString()));
	}

	public void onFail(ServerError servererror) {
		if (h != null)
			h.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, servererror));
	}
}
