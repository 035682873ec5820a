/*
 * Runnable that closes the listener's share view; SessionShareCallBack posts it to the UI thread
 * from onCancle.
 */
package com.ixlavik.zenvidex.api;

class SessionCancelDismiss implements Runnable {
final SessionShareCallBack callBack;

SessionCancelDismiss(SessionShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
