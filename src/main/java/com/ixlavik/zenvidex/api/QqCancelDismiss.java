/*
 * Runnable that closes the listener's share view; QqShareCallBack posts it to the UI thread from
 * onCancle.
 */
package com.ixlavik.zenvidex.api;

class QqCancelDismiss implements Runnable {
final QqShareCallBack callBack;

QqCancelDismiss(QqShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
