/*
 * Runnable that requests a verification code from the "noUi" login plugin and routes the reply
 * through a VerifyCodeHandler that is given this task, so it can reach callBack.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class GetVerifyCodeTask implements Runnable {
	final IdsZenvidex.VerifyCodeCallback callBack;

	GetVerifyCodeTask(IdsZenvidex.VerifyCodeCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public final void run() {
		((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getVerifyCode(new VerifyCodeHandler(this));
	}
}
