/*
 * Relays account-change callbacks through the wrapped GuestOAuthListener to its plugin: a failure
 * is logged and turned into an ERROR result, and a new account is logged and handed to the
 * plugin's track-event call.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class GuestAccountListener implements UserLoginPlugin.AccountChangedListener {
	
	final GuestOAuthListener listener;
	
	GuestAccountListener(GuestOAuthListener listener) {
		this.listener = listener;
	}
	
	public void onFail(ServerError error) {
		LogUtil.d("UserLoginPlugin", "onFail()->error:" + error);
		// The result handler may be unset, in which case the failure is only logged.
		if (listener.plugin.mPluginResultHandler != null) {
			listener.plugin.mPluginResultHandler.onHandlePluginResult(
					new PluginResult(PluginResult.Status.ERROR));
		}
	}

	public void onAccountChanged(Account account) {
		LogUtil.d("UserLoginPlugin", "account.player.id=" + account.player.id);
		listener.plugin.setTrackEvent(account, false);
	}
}
