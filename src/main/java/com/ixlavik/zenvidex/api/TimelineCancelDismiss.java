/*
 * Runnable that closes the listener's share view; TimelineShareCallBack posts it to the UI thread
 * from onCancle.
 */
package com.ixlavik.zenvidex.api;

class TimelineCancelDismiss implements Runnable {
final TimelineShareCallBack callBack;

TimelineCancelDismiss(TimelineShareCallBack callBack) {
		this.callBack = callBack;
	}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
