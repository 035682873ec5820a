/*
 * Relays the end of a Timeline share to the caller and then closes the share view. Each outcome
 * runs the same three steps in order. It forwards the outcome to the task's callback and logs the
 * "LDSDK_finishShareLog" custom event through the "dlog" plugin. Last, it hands a Timeline dismiss
 * Runnable to runOnUiThread.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;

class TimelineShareCallBack extends IdsZenvidex.CallBack {
final SharePlatformListener listener;

TimelineShareCallBack(SharePlatformListener listener) {
	this.listener = listener;
}

@Override
public void onSucceed() {
	// The caller hears the outcome before logging and dismissal, on the thread that delivered it.
	this.listener.task.callback.onSucceed();
	PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, 
			new Object[] { "LDSDK_finishShareLog", null, null });
	// runOnUiThread runs the Runnable inline when already on the UI thread and queues it
	// otherwise, so dismiss always executes on the UI thread.
	this.listener.task.activity.runOnUiThread(new TimelineSucceedDismiss(this));
}

@Override
public void onFailed(String msg) {
	this.listener.task.callback.onFailed(msg);
	PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, 
			new Object[] { "LDSDK_finishShareLog", null, null });
	this.listener.task.activity.runOnUiThread(new TimelineFailedDismiss(this));
}

@Override
public void onCancle(String msg) {
	this.listener.task.callback.onCancle(msg);
	PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, 
			new Object[] { "LDSDK_finishShareLog", null, null });
	this.listener.task.activity.runOnUiThread(new TimelineCancelDismiss(this));
}
}
