/*
 * Applies the cached payment limits first, then fetches fresh quota data from
 * "paymentprofiles/quota" at most once a week. The check time lives in the "ixlavik" preferences
 * and is saved after any reply except an IO or timeout error. A string reply with a "result" field
 * is encrypted with MethodsSyncer.DECRYPT_KEY, saved as "p_server_limit" in default preferences,
 * and applied through MethodsSyncer.applyLimits.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.zalrivio.lib.utils.StringCipher;

import java.util.HashMap;

import org.json.JSONObject;

final class PaymentLimitSyncTask implements Runnable {
	@Override
	public final void run() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		// Applying the cached copy first keeps limits in force when the request is skipped or
		// fails.
		MethodsSyncer.applyLimits(MethodsSyncer.readServerLimit(context));
		SharedPreferences sharedPreferences = context.getSharedPreferences("ixlavik",
				Context.MODE_PRIVATE);
		long lastCheckT = sharedPreferences.getLong(
				"last_p_limit_check_time", -1);
		// 比对请求间隔参数, 定为一周
		long selectTimeSpan = System.currentTimeMillis() - lastCheckT;
		// 168*60*60*1000 = 604,800,000 ms, one week, which fits in an int; a check three days ago
		// gives 259,200,000 ms, so the request is skipped.
		if ((lastCheckT == -1) || (selectTimeSpan >= 168*60*60*1000)) {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(
					"auth_game_type",
					IxlavikCache.get().getConfig(
							"game_type"));
			params.put("cli_ver", IxlavikCache.get().getConfig(
					"sdk_version"));
			params.put(
					"game_type",
					IxlavikCache.get().getConfig(
							"game_type"));
			params.put(
					"latest_sdk",
					IxlavikCache.get().getConfig(
							"sdk_version"));

			Object result = RequestExecutor.makeBlockRequest(
					"GET", "paymentprofiles/quota", params,
					1048832, null);
			// Server errors also start the one-week wait; only network failures let the next run
			// retry.
			if (result != ResponseWrapper.IO_ERROR 
					&& result != ResponseWrapper.TIMEOUT_ERROR) {
				long curentT = System.currentTimeMillis();
				sharedPreferences
						.edit()
						.putLong(
								"last_p_limit_check_time",
								curentT).commit();
			}

			if (result instanceof String) {
				String tempResult = (String) result;
				tempResult = tempResult.trim();
				try {
					JSONObject jsobj = new JSONObject(tempResult);
					// A reply without "result" neither replaces the cache nor changes the applied
					// limits.
					if (jsobj.has("result")) {
						
						SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(context);
						String mData = new StringCipher(MethodsSyncer.DECRYPT_KEY).encrypt(tempResult);
						sharedPreferences1.edit().putString("p_server_limit", mData).commit();
						
						MethodsSyncer.applyLimits(tempResult);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (AppConfig.DEBUG)
				Log.i("MethodsSyncer","p_limit update checked in less than 7 days");
		}
	}
}
