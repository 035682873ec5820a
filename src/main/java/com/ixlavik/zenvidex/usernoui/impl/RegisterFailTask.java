/*
 * Runnable that sends a registration failure to the RegisterTask's callback, casting the stored
 * error to ServerError when run.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.ServerError;

final class RegisterFailTask implements Runnable {
	final RegisterTask task;
	final Object error;
	
	RegisterFailTask(RegisterTask task, Object error) {
		this.task = task;
		this.error = error;
	}
	
	public void run() {
		task.callback.onFail((ServerError)error);
	}
}
