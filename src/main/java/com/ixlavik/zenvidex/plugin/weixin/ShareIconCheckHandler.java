/*
 * Shares a template string fixed at construction through plugin.shareWeiXin, using the flag false
 * and the stored extras map. The incoming result is used only for its status; its message is
 * ignored. A non-OK status, or any exception from the share, reports an ERROR with the
 * "weixin_share_status_failure" string.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

class ShareIconCheckHandler implements
		PluginResultHandler {
	final WeixinPlugin		plugin;
	final int				shareType;
	final String			strTem;
	final Map				extras;
	final PluginResultHandler	cb;

	ShareIconCheckHandler(WeixinPlugin weixinplugin, int i,
			String s, Map map, PluginResultHandler pluginresulthandler) {
		plugin = weixinplugin;
		shareType = i;
		strTem = s;
		extras = map;
		cb = pluginresulthandler;
	}

	public void onHandlePluginResult(PluginResult pluginresult) {
		if (pluginresult.getStatus() == PluginResult.Status.OK) {
			try {
				plugin.shareWeiXin(shareType, strTem,
						false, extras, cb);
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
