/*
 * Handles the outcome of the token refresh that VerifyRetry starts on a 401: new tokens are saved,
 * then account info is requested again with the original task's listener and login flag; a failure
 * goes to that listener if present.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class VerifyRefreshListener implements OAuthMachine.OAuthMachineListener {
	
	final VerifyRetry retry;
	
	VerifyRefreshListener(VerifyRetry retry) {
		this.retry = retry;
	}
	
	public void onSuccess(String accessToken, String accessTokenSecret) {
		retry.task.plugin.saveToken(accessToken, accessTokenSecret);
		retry.task.plugin.getAccountInfo(retry.task.listener, retry.task.isLogin, false);
	}
	
	public void onFail(ServerError error) {
		if (retry.task.listener != null)
			retry.task.listener.onFail(error);
	}
}
