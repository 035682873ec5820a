package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Player;
import com.ixlavik.zenvidex.usernoui.bean.PrivacyInfo;

class PrivacyInfoCallback implements RequestCallback {
	
	final UserLoginPlugin plugin;
	
	final Player player;
	
	PrivacyInfoCallback(UserLoginPlugin plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
	}
	
	public void onSuccess(Object object) {
		LogUtil.i("UserLoginPlugin", "Privacy info are got.");
		plugin.mPrivacyInfo = (PrivacyInfo) object;
		plugin.mPrivacyInfo.has_password = player.has_password;
	}
	
	public void onFail(ServerError error) {
		plugin.mPrivacyInfo = new PrivacyInfo();
		LogUtil.e("UserLoginPlugin", "Get Privacy info error." + error.toString());
	}
}
