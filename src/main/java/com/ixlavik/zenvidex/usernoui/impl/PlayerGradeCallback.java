package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;

class PlayerGradeCallback implements RequestCallback {
	
	final UserLoginPlugin plugin;
	
	PlayerGradeCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void onSuccess(Object object) {
		if (object == null) {
			return;
		}
		plugin.mGrade = (UserLoginPlugin.Grade) object;
	}
	
	public void onFail(ServerError error) {
		plugin.mGrade = plugin.new Grade();
		LogUtil.e("UserLoginPlugin", "Get Grade info error." + error.toString());
	}
}
