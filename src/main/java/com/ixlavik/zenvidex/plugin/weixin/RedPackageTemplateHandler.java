/*
 * On an OK result, passes the result's message to plugin.shareWeiXin with the stored share type,
 * the flag true and no extras. A non-OK status, or any exception from the share call, reports an
 * ERROR with the "weixin_share_status_failure" string.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class RedPackageTemplateHandler implements
		PluginResultHandler {
	final WeixinPlugin		plugin;
	final int				shareType;
	final PluginResultHandler	cb;

	RedPackageTemplateHandler(WeixinPlugin weixinplugin, int i,
			PluginResultHandler pluginresulthandler) {
		plugin = weixinplugin;
		shareType = i;
		cb = pluginresulthandler;
	}

	public void onHandlePluginResult(PluginResult pluginresult) {
		if (pluginresult.getStatus() == PluginResult.Status.OK) {
			try {
				// The true flag and null extras set this apart from ServerShareTemplateHandler,
				// which passes false and its own map.
				plugin.shareWeiXin(shareType,
						pluginresult.getMessage(), true, null, cb);
			} catch (Exception e) {
				e.printStackTrace();
				plugin.onCallBack(cb, new PluginResult(
						PluginResult.Status.ERROR, plugin.getString("weixin_share_status_failure"))); 
			}
		} else {
			plugin.onCallBack(cb, new PluginResult(
					PluginResult.Status.ERROR, plugin.getString("weixin_share_status_failure"))); 
		}
	}
}
