/*
 * Runnable that closes the listener's share view; QqShareCallBack posts it to the UI thread from
 * onSucceed.
 */
package com.ixlavik.zenvidex.api;

class QqSucceedDismiss implements Runnable {
final QqShareCallBack callBack;

QqSucceedDismiss(QqShareCallBack callBack) {
	this.callBack = callBack;
}

@Override
public void run() {
	this.callBack.listener.shareView.dismiss();
}
}
