package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.util.AccountUtil;

/**
 * 游客登录OAuth校验监听
 */
class GuestOAuthListener implements OAuthMachine.OAuthMachineListener {
	
	final UserLoginPlugin plugin;
	
	GuestOAuthListener(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void onSuccess(String accessToken, String accessTokenSecret) {
		LogUtil.d("UserLoginPlugin", "onSuccess()->token received");
		AccountUtil.getInstance(plugin.mContext).writeToLoc(plugin.tokenId, accessToken, accessTokenSecret);
		plugin.saveToken(accessToken, accessTokenSecret);
		plugin.getGuestAccountInfo(new GuestAccountListener(this), true, false);
	}
	
	public void onFail(ServerError error) {
		LogUtil.d("UserLoginPlugin", "onFail()->error:" + error);
		if (plugin.mPluginResultHandler != null) {
			plugin.mPluginResultHandler.onHandlePluginResult(
					new PluginResult(PluginResult.Status.ERROR));
		}
	}
}
