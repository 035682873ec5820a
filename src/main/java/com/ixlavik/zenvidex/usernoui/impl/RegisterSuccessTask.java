/*
 * Runnable that passes the stored registration result unchanged to the RegisterTask callback's
 * onSuccess when run.
 */
package com.ixlavik.zenvidex.usernoui.impl;

class RegisterSuccessTask implements Runnable {
	final RegisterTask task;
	final Object result;
	
	RegisterSuccessTask(RegisterTask task, Object result) {
		this.task = task;
		this.result = result;
	}
	
	public void run() {
		task.callback.onSuccess(result);
	}
}
