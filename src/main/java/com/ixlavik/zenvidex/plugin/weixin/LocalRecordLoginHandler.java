/*
 * Turns a successful Weixin login result, a JSON message with "access_token" and "open_id", into
 * the payload for plugin.requestIdsOauth. Before that request it records the platform and open id
 * in IdsZenvidexCache. A non-OK status, or JSON that cannot be read, is reported to the handler
 * passed at construction as an ERROR carrying the original result message.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LocalRecordLoginHandler implements
		PluginResultHandler {
	final WeixinPlugin		plugin;
	final PluginResultHandler	cb;

	LocalRecordLoginHandler(WeixinPlugin weixinplugin,
			PluginResultHandler pluginresulthandler) {
		plugin = weixinplugin;
		cb = pluginresulthandler;
	}

	public void onHandlePluginResult(PluginResult pluginresult) {
		try {
			if (pluginresult.getStatus() == PluginResult.Status.OK) {
				JSONObject jsonobject = new JSONObject(
						pluginresult.getMessage());
				// getString throws JSONException when either key is missing, which sends control
				// to the catch block.
				String s = jsonobject.getString("access_token"); 
				String s1 = jsonobject.getString("open_id"); 
				
				JSONObject jsonobject1 = new JSONObject();
				// The open id is sent as "openid" and the access token as "openkey"; the remaining
				// fields go out as empty strings.
				jsonobject1.put("openid", s1); 
				jsonobject1.put("openkey", s); 
				jsonobject1.put("platform", "wx"); 
				jsonobject1.put("pf", ""); 
				jsonobject1.put("pfkey", ""); 
				jsonobject1.put("user_id", ""); 
				jsonobject1.put("pay_token", ""); 
				
				LogUtil.d(
						"WeixinPlugin",
						(new StringBuilder()).append("weixin login success,openid:").append(s1).append(",platform")
								.append("wx").toString());
				IdsZenvidexCache.get()
						.put("platform", "weixin");
				IdsZenvidexCache.get().put("open_id", s1);
				// Committing after both puts stores the platform and open id before the OAuth
				// request starts.
				IdsZenvidexCache.get().commit();
				plugin.requestIdsOauth(jsonobject1.toString(), cb);
			} else {
				plugin.onCallBack(cb, new PluginResult(
						PluginResult.Status.ERROR, pluginresult.getMessage()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The error reuses the original result message rather than the exception text.
			plugin.onCallBack(cb, new PluginResult(
					PluginResult.Status.ERROR, pluginresult.getMessage()));
		}
	}
}
