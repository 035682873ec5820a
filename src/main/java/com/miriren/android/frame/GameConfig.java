/*
 * Keeps the server game configuration. startSync queues GameConfigSyncTask on the shared request
 * thread pool and returns at once. loadConfigJson reads the cached copy from default preferences
 * and decrypts it with configKey. parsePaymentConfig turns the config's JSON into a payment-config
 * map in IxlavikCache.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.StringCipher;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class GameConfig {
	private static final String TAG = "GameConfig";
	
	/**
	 * GameConfigSyncTask encrypts with this same key, so changing it leaves earlier cached data
	 * unreadable here.
	 */
	static final String configKey = new StringBuilder()
	.append("0").append("x").append('1').append("l").append("y").append("s").append('@').append("j").toString();
	
	static void startSync() {
		RequestExecutor.getThreadPoolExecutor().execute(new GameConfigSyncTask());
	}
	
	static String loadConfigJson(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Null when nothing has been cached yet; that value is passed straight to decrypt.
		String data = sharedPreferences.getString("p_server_game_config", null);
		return new StringCipher(configKey).decrypt(data);
	}
	
	static void parsePaymentConfig(String configJson) {
		// Null or empty input leaves the current payment config unchanged.
		if (TextUtils.isEmpty(configJson)) return;
		try {
			JSONObject jsobj = new JSONObject(configJson);
			if(jsobj.has("result")){
				JSONObject resultjson = jsobj.optJSONObject("result");
				// Builds a two-level map, e.g. {"result":{"a":{"x":1}}} gives a -> {x -> "1"}.
				Iterator<String> it = resultjson.keys();
				HashMap<String, HashMap<String, String>> paymentConfig = new HashMap<String, HashMap<String, String>>();
				while(it.hasNext()){
					String key = it.next();
					// A non-object value yields null here; the exception that follows lands in the
					// catch, so setPaymentConfig is not called.
					JSONObject jsontemp = resultjson.optJSONObject(key);
					HashMap<String, String> temp = new HashMap<String, String>();
					Iterator<String> key_ = jsontemp.keys();
					while(key_.hasNext()){
						String keyvalue = key_.next();
						temp.put(keyvalue, jsontemp.optString(keyvalue));
					}
					paymentConfig.put(key, temp);
				}
				IxlavikCache.get().setPaymentConfig(paymentConfig);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "parser payment config error!");
		}
	}
}
