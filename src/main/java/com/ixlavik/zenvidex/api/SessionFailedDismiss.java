/*
 * Runnable that closes the listener's share view; SessionShareCallBack posts it to the UI thread
 * from onFailed.
 */
package com.ixlavik.zenvidex.api;

class SessionFailedDismiss implements Runnable {
final SessionShareCallBack callBack;

SessionFailedDismiss(SessionShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
