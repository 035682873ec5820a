package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import org.json.JSONException;
import org.json.JSONObject;

class GameUidCheckHandler implements PluginResultHandler {
	
	final UserLoginPlugin plugin;

	final Account account;
	
	GameUidCheckHandler(UserLoginPlugin plugin, Account account) {
		this.plugin = plugin;
		this.account = account;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		if (PluginResult.Status.OK == result.getStatus()) {
			LogUtil.d("UserLoginPlugin", "onAccountRetrieveSucceeded checkUid result:" + result.getMessage());
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result.getMessage());
				if (null != jsonObject) {
					jsonObject = jsonObject.getJSONObject("result");
					plugin.gameUid = jsonObject.getString("player_id");
					LogUtil.d("UserLoginPlugin", "result data json:" + jsonObject.toString() + " | GameUid:" + plugin.gameUid);
				} else {
					plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, plugin.getString("server_error")));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, plugin.getString("server_error")));
				return;
			}
			plugin.requestOpenId(account);
		} else {
			plugin.mPluginResultHandler.onHandlePluginResult(result);
		}
	}
}
