package com.ixlavik.zenvidex.usernoui.impl;

class RegisterSuccessTask implements Runnable {
	final UserLoginPluginClosure10 task;
	final Object result;
	
	RegisterSuccessTask(UserLoginPluginClosure10 task, Object result) {
		this.task = task;
		this.result = result;
	}
	
	public void run() {
		task.callback.onSuccess(result);
	}
}
