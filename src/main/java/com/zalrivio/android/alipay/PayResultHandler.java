/*
 * Turns the Alipay SDK result posted by PayTaskRunnable into statistics events and a PluginResult
 * for the plugin's caller. It reads the shared fields of the AlipayPlugin it was built with and
 * writes the status code back into that plugin's payParams.
 */
package com.zalrivio.android.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

final class PayResultHandler extends Handler {

	final AlipayPlugin plugin;

	PayResultHandler(AlipayPlugin plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public final void handleMessage(Message msg) {

		String xml = (String) msg.obj;
		String resultData = null;
		String thirdCode = null;
		// An empty SDK result leaves both the status and the data null, which ends in the failure
		// branch and, through doCallBack, in no callback.
		if (!TextUtils.isEmpty(xml)) {
			DialogCallbacks dialogCallbacks = new DialogCallbacks(xml);
			thirdCode = dialogCallbacks.statusCode;
			resultData = dialogCallbacks.resultData;
		}

		LogUtil.d("AlipayV2Plugin", "===>handler result=" + resultData);
		if (plugin.payParams != null) {
			plugin.payParams.put("third_status_code", thirdCode);
		}

		// Only what 1, the value PayTaskRunnable sends, is handled.
		switch (msg.what) {
		case 1: {
			if ("9000".equals(thirdCode)) {

				// Event names differ for payments started with the e-wallet flag set in pay().
				if (plugin.fromEwallet) {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_SUCCESS,
							plugin.methodId);
				} else {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_ALIPAY_SUCCESS, plugin.methodId);
				}
				
				JsonObject customParams = new JsonObject();
				try {
					if (!TextUtils.isEmpty(resultData)) {
						String key = "total_fee=\"";
						int totalFeeIdx = resultData.indexOf(key);
						// Reads the quoted value after total_fee=" in the result: total_fee="6.0"
						// gives 6.0, sent as custom_params holding the JSON string
						// {"total_fee":6.0}. A key at index 0 or a parse error leaves customParams
						// empty.
						if (totalFeeIdx > 0) {
							String tmpStr = resultData.substring(totalFeeIdx
									+ key.length());
							tmpStr = tmpStr
									.substring(0, tmpStr.indexOf("\""));
							float total_fee = Float.parseFloat(tmpStr);

							Map<String, Object> tmpCustomParams = new HashMap<String, Object>();
							tmpCustomParams.put("total_fee", total_fee);
							customParams
									.addProperty("custom_params", new Gson()
											.toJson(tmpCustomParams));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (plugin.resultHandler != null) {
					LogUtil.d("AlipayV2Plugin",
							"alipay success onHandlePluginResult");
					PluginResult sr = new PluginResult(PluginResult.Status.OK,
							customParams);
					plugin.resultHandler.onHandlePluginResult(sr);
				}
				LogUtil.d("AlipayV2Plugin",
						"===>pay ResultStatus = 9000 &&  isSignOk");
				// 判断resultStatus 为9000则代表支付成功
			} else if ("6001".equals(thirdCode)) {

				if (plugin.fromEwallet) {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_CANCEL,
							plugin.methodId);
				} else {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_ALIPAY_CANCEL, plugin.methodId);
				}
				// 用户中途取消
				plugin.doCallBack(PluginResult.Status.CANCEL, thirdCode);
				LogUtil.d("AlipayV2Plugin", "===>pay ResultStatus = 6001");
			} else {

				if (plugin.fromEwallet) {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_FAILED,
							plugin.methodId);
				} else {
					Count.onActionReportEventOne(plugin.orderId,
							Count.DSKY_SDK_ALIPAY_FAILED, plugin.methodId);
				}
				// 判断resultStatus 为非"9000"则代表可能支付失败
				plugin.doCallBack(PluginResult.Status.ERROR, thirdCode);
				LogUtil.d("AlipayV2Plugin", "===>pay ResultStatus other = "
						+ thirdCode);
			}
		}
			break;
		default:
			break;
		}
	}
}
