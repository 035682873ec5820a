/*
 * Reports a failed check to the handler once the task runs. The result carries ERROR status and a
 * message from getResultByCode for the checker's plugin with code 0.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class LatestVersionCheckTask implements Runnable {
	final UpdateChecker checker;
	final PluginResultHandler callback;

	LatestVersionCheckTask(UpdateChecker paramUpdateChecker,
			PluginResultHandler paramPluginResultHandler) {
		this.checker = paramUpdateChecker;
		this.callback = paramPluginResultHandler;
	}

	/**
	 * The checker's mPlugin is read here, at run time, not when the task is constructed.
	 */
	public void run() {
		PluginResult localPluginResult = new PluginResult(
				PluginResult.Status.ERROR, UpdateChecker.getResultByCode(
						this.checker.mPlugin, 0));
		this.callback.onHandlePluginResult(localPluginResult);
	}
}
