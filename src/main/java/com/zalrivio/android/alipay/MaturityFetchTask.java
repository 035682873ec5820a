/*
 * Runs the server fetch and then the upload of the stored profile, in that order, so the upload
 * sends what the fetch just saved.
 */
package com.zalrivio.android.alipay;

import android.content.Context;

final class MaturityFetchTask implements Runnable {

	final AlipayUserMaturity maturity;
	final Context context;
	
	MaturityFetchTask(AlipayUserMaturity maturity, Context context) {
		this.maturity = maturity;
		this.context = context;
	}
	
	@Override
	public final void run() {
		// 从服务器获取标识并上传本地标识
		maturity.getFlagForServer(context);
		maturity.uploadLocalFlag();
	}
	
}
