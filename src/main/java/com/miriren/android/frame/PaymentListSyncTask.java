/*
 * Fetches the prioritized payment-method list from "get_paymentid_list" on every run, with no
 * interval check. It first asks MethodsSyncer to fetch server flags. It then sends the app and
 * channel ids, a numeric pay code, SIM type, device id, the supported list as hex, and the client
 * versions. From the reply's "result" object it takes "code" and the optional "priority" integer
 * array and hands them to MethodsSyncer.applyPriorities. Only then does it cache the full reply,
 * encrypted, under "p_server_list".
 */
package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.StringCipher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentListSyncTask implements Runnable {
	@Override
	public final void run() {
		MethodsSyncer.fetchServerFlags(false);
		Context context = PaymentPlugin.getInstance().getApplicationContext();		

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", IxlavikCache.get()
				.getConsumerKey());
		params.put("channel_id", IxlavikCache.get()
				.getChannelId());
		String pay = IxlavikCache.get()
				.getConfig("pay");

		// Matching ignores case: "cm" gives 1, "cu" 2 and "ct" 3, and any other value gives 4.
		if (pay.equalsIgnoreCase("cm")) {
			pay = "1";
			params.put("pay", Integer.valueOf(pay));
		} else if (pay.equalsIgnoreCase("cu")) {
			pay = "2";
			params.put("pay", Integer.valueOf(pay));
		} else if (pay.equalsIgnoreCase("ct")) {
			pay = "3";
			params.put("pay", Integer.valueOf(pay));
		} else {
			pay = "4";
			params.put("pay", Integer.valueOf(pay));
		}

		params.put("sim", DensityUtil.getSimType(context));
		params.put("udid", DensityUtil.getUdid(context));
		// The cached value must be a Long, which is sent in hex, e.g. 255 goes out as "ff".
		params.put("p_list",
				Long.toHexString(((Long) IxlavikCache.get().get(
						"supported_p_list")).longValue()));
		params.put("auth_game_type",
				IxlavikCache.get().getConfig("game_type"));
		params.put("cli_ver", IxlavikCache.get().getConfig(
				"sdk_version"));
		params.put("o_channel", MethodsSyncer.getCmccChannelId());
		params.put("sw_by_pri", 1);
		params.put(
				"latest_sdk",
				IxlavikCache.get().getConfig("sdk_version"));

		String tempResult = null;
		final Object result = RequestExecutor.makeBlockRequest(
				"GET", "get_paymentid_list", params,
				1048832, null);
		if (result instanceof String) {
			tempResult = (String) result;
			try {
				JSONObject jsobj = new JSONObject(tempResult);
				// getJSONObject throws when "result" is missing, which skips both applying and
				// caching.
				jsobj = jsobj.getJSONObject("result");
				String code = jsobj.optString("code");
				// Stays null when the reply has no "priority" array.
				ArrayList<Integer> priority = null;
				JSONArray priArray = jsobj.optJSONArray("priority");
				if (priArray != null) {
					int lenght = priArray.length();
					priority = new ArrayList<Integer>(lenght);
					for (int i = 0; i < lenght; i++)
						priority.add(Integer.valueOf(priArray.getInt(i)));
				}
				MethodsSyncer.PaymentList paymentList = new MethodsSyncer.PaymentList();
				paymentList.code = code;
				paymentList.priority = priority;
				// If applying throws, the catch below runs and the reply is not cached, so the
				// earlier cache stays.
				MethodsSyncer.applyPriorities(paymentList);
				
			
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				String mData = new StringCipher(MethodsSyncer.DECRYPT_KEY).encrypt(tempResult);
				sharedPreferences.edit().putString("p_server_list", mData).commit();
			} catch (Exception e) {
				if (AppConfig.DEBUG)
					Log.e("MethodsSyncer", "p_list parse error, msg=" + e.getMessage());
			}
		}
	}
}
