/*
 * Retry policy for credential verification: any response code other than 200 asks for a retry,
 * except a 401 on a task allowed to refresh, which starts an OAuth refresh machine instead.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.OAuthMachineFactory;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.RetryInterface;

class VerifyRetry implements RetryInterface {
	
	final VerifyCredentialsTask task;
	
	VerifyRetry(VerifyCredentialsTask task) {
		this.task = task;
	}
	
	/**
	 * At most two retries are allowed for this request.
	 */
	public int retryTimes() {
		return 2;
	}
	
	public boolean needRetry(BaseResponse response) {
		boolean needRetry = false;
		switch (response.mResponseCode) {
			case 401: {
				if (task.refreshToken) {
					// needRetry stays false on this path, so the refresh listener, not this retry,
					// issues the next account-info request.
					OAuthMachine machine = OAuthMachineFactory.createInstance(task.plugin.mContext, 4);
					machine.setMachineListener(new VerifyRefreshListener(this));
					machine.begin();
				} else {
					needRetry = true;
				}
				break;
			}
			case 200: {
				break;
			}
			default: {
				needRetry = true;
				break;
			}
		}
		return needRetry;
	}
}
