package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import org.json.JSONException;
import org.json.JSONObject;

class BackgroundLoginListener implements UserLoginPlugin.AccountChangedListener {

    final UserLoginPlugin plugin;

	BackgroundLoginListener(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	public void onAccountChanged(Account account) {
		plugin.closeLoadingBar();
		LogUtil.i("UserLoginPlugin", "account retrieved, unregister the network receiver.");
		plugin.unregisterNetworkReceiver();
		plugin.mIsAuthorized = true;
		IdsZenvidexCache.get().put("IsAuthorized", true);
		IdsZenvidexCache.get().commit();
	}

	public void onFail(ServerError error) {
		plugin.mIsAuthorized = false;
		IdsZenvidexCache.get().put("IsAuthorized", false);
		IdsZenvidexCache.get().commit();
		plugin.closeLoadingBar();
		plugin.mBackgroundLoginFailedTimes++;
		LogUtil.w("UserLoginPlugin", "background login failed " + plugin.mBackgroundLoginFailedTimes + " times");
		JSONObject object = null;
		try {
			object = new JSONObject(error.err_detail);
			if (object.has("result")) {

				Object errorObj = object.get("result");
				if (errorObj instanceof JSONObject) {
					JSONObject errorObjJson = (JSONObject) errorObj;
					if (1 == errorObjJson.getInt("code")) {
						return;
					}
				}
			}

			plugin.retryBgLogin();
		} catch (JSONException e) {
			e.printStackTrace();
			if (plugin.mPluginResultHandler != null) {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR, error.toString());
				plugin.mPluginResultHandler.onHandlePluginResult(result);
			}
		}

	}

}
