/*
 * Handles QQ payment result intents for a host activity: it builds the open-pay API from the
 * cached QQ app id (or a fixed default when empty), passes each intent to it, and forwards the
 * response to the QQ plugin before closing the activity.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.internal.IxlavikCache;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public final class QQPayCallback implements IOpenApiListener {

	Activity activity = null;
	IOpenApi openApi;
	String appId;

	/**
	 * QQ支付回调
	 */
	public void onCreate(Activity context, Intent intent) {
		activity = context;
		Log.i("dskylogin:QQPayCallback", "收到QQ支付回调");

		appId = (String) IxlavikCache.get(activity)
				.get("qqAppId");
		if (TextUtils.isEmpty(appId)) {
			appId = "YOUR_QQ_APP_ID";
		}

		openApi = OpenApiFactory.getInstance(activity, appId);
		openApi.handleIntent(intent, this);
	}

	public void onNewIntent(Activity context, Intent intent) {
		activity = context;
		// Relies on openApi from onCreate, so onCreate must run first.
		openApi.handleIntent(intent, this);
	}

	@Override
	public final void onOpenResponse(BaseResponse response) {
		QQPlugin.getInstance().onQQPayCallBack(response);
		// Forwards the result before finishing the activity.
		activity.finish();
	}
}
