/*
 * Runnable that fetches QQ/WeChat user info from the "noUi" login plugin; the QqWxUserInfoHandler
 * receives this task, whose package-visible callBack field it can read.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.dorribex.android.DorriBex;

final class QqWxUserInfoTask implements Runnable {
	final DorriBex.IxlavikCallback callBack;

	QqWxUserInfoTask(DorriBex.IxlavikCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public final void run() {
		((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getQQWXUserInfo(new QqWxUserInfoHandler(this));
	}
}
