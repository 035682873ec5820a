/*
 * Runnable that closes the listener's share view; SessionShareCallBack posts it to the UI thread
 * from onSucceed.
 */
package com.ixlavik.zenvidex.api;

class SessionSucceedDismiss implements Runnable {
final SessionShareCallBack callBack;

SessionSucceedDismiss(SessionShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
