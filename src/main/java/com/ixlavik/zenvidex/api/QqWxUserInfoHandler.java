/*
 * Turns the plugin's user-info result into the numeric code that the task's callBack expects. The
 * message string is passed through unchanged.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class QqWxUserInfoHandler implements PluginResultHandler {
	final QqWxUserInfoTask task;

	QqWxUserInfoHandler(QqWxUserInfoTask task) {

		this.task = task;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		String message = result.getMessage();
		// Status OK gives code 0, and any other status gives code 1, with the same message text in
		// both cases.
		if (PluginResult.Status.OK == result.getStatus()) {
			// 调用成功

			task.callBack.onReslut(0, message);
		} else {
			// 调用失败
			task.callBack.onReslut(1, message);
		}
	}
}
