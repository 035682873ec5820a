/*
 * Runnable that closes the listener's share view; TimelineShareCallBack posts it to the UI thread
 * from onSucceed.
 */
package com.ixlavik.zenvidex.api;

class TimelineSucceedDismiss implements Runnable {
final TimelineShareCallBack callBack;

TimelineSucceedDismiss(TimelineShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
