/*
 * Runnable that closes the listener's share view; TimelineShareCallBack posts it to the UI thread
 * from onFailed.
 */
package com.ixlavik.zenvidex.api;

class TimelineFailedDismiss implements Runnable {
final TimelineShareCallBack callBack;

TimelineFailedDismiss(TimelineShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
