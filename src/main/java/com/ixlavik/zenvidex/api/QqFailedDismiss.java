/*
 * Runnable that closes the listener's share view; QqShareCallBack posts it to the UI thread from
 * onFailed.
 */
package com.ixlavik.zenvidex.api;

class QqFailedDismiss implements Runnable {
final QqShareCallBack callBack;

QqFailedDismiss(QqShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
