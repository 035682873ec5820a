/*
 * Handles the response of a no-password payment request by matching XML result tags as plain
 * substrings of the response text.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;

final class NoPwdPayCallback implements RequestCallback {
    final ApiUtils.ApiUtilsCallback callback;

    NoPwdPayCallback(final ApiUtils.ApiUtilsCallback callbackIn) {
        callback = callbackIn;
    }
    
	public final void onSuccess(Object dataResult)
	{
		String webresult =  dataResult.toString();
		// Both tags must appear literally, for example an is_success of T together with a
		// result_code of ORDER_SUCCESS_PAY_SUCCESS, and the stored callback must be non-null.
		if (webresult != null && webresult.contains("<is_success>T</is_success>")
				&& webresult.contains("<result_code>ORDER_SUCCESS_PAY_SUCCESS</result_code>") && callback != null) {
			// 支付成功,此处不再通知
			return;
		}
	}

	public final void onFail(ServerError error){
		error.toString();
	}
}
