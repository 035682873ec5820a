/*
 * Background job that applies the cached game config first, then fetches a fresh copy from
 * "get_method_data" at most once every 30 seconds. Request parameters are signed with the consumer
 * secret before sending. The check time is saved after any reply except an IO or timeout error. A
 * string reply is applied at once and, when it has a "result" field, is encrypted with
 * GameConfig.configKey and cached for the next start.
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
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ParamSigner;
import com.zalrivio.lib.utils.StringCipher;

import java.util.HashMap;

import org.json.JSONObject;

final class GameConfigSyncTask implements Runnable {
	@Override
	public final void run() {
		Context context = PaymentPlugin.getInstance()
				.getApplicationContext();
		
		// Applying the cached copy first gives a config even when the request below is skipped or
		// fails.
		String configJson = GameConfig.loadConfigJson(context);
		GameConfig.parsePaymentConfig(configJson);
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ixlavik_p", Context.MODE_PRIVATE);
		long lastCheckTime = sharedPreferences.getLong(
				"last_p__game_config_check_time", -1);

		// 比对请求间隔参数
		long selectTimeSpan = System.currentTimeMillis() - lastCheckTime;
		// -1 means no check has been recorded yet; otherwise, e.g., a check 12000 ms ago gives
		// 12000 < 30000, and the request is skipped.
		if ((lastCheckTime == -1) 
				|| (selectTimeSpan >= 30000L)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("app_key", IxlavikCache.get().getConsumerKey());
			params.put("channel_id", IxlavikCache.get().getChannelId());
			params.put("game_verseion", DensityUtil.getGameVersion(IxlavikCache.get().getApplicationContext()));
			params.put("version", IxlavikCache.get().getConfig("sdk_version"));
			// The sign covers only the params present at this point; "sign" itself is added
			// afterwards.
			String sign = ParamSigner.signMap(params,
					IxlavikCache.get().getConsumerSecret());
			params.put("sign", sign);
			
			Object result = RequestExecutor.makeBlockRequest(
					"GET", "get_method_data",
					params, 17826048, null);

			// Server errors also start the 30-second wait; only network failures let the next run
			// try again at once.
			if (result != ResponseWrapper.IO_ERROR 
					&& result != ResponseWrapper.TIMEOUT_ERROR) {
				long curentT = System.currentTimeMillis();
				sharedPreferences
						.edit()
						.putLong(
								"last_p__game_config_check_time",
								curentT).commit();
				
			}

			// Null or a ServerError ends the run, and the cached config applied above stays in
			// force.
			if (result == null || result instanceof ServerError) {
				LogUtil.d("GameConfig", "get_method_data network error");
				return;
			}

			if (result instanceof String) {
				String tempResult = (String) result;
				tempResult = tempResult.trim();
				
				
				// Applied before the JSON check below; parsePaymentConfig itself ignores input
				// that has no "result".
				GameConfig.parsePaymentConfig(tempResult);
				
				try {
					JSONObject jsobj = new JSONObject(tempResult);
					if(jsobj.has("result")){
						
						SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(context);
						String mData = new StringCipher(GameConfig.configKey).encrypt(tempResult);
						// Only replies that carry "result" replace the cache, so an error body
						// never overwrites a stored config.
						sharedPreferences1.edit().putString("p_server_game_config", mData).commit();
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (AppConfig.DEBUG)
				Log.i("GameConfig",
						"p_game_config update checked in less than 30s");
		}

	}
}
