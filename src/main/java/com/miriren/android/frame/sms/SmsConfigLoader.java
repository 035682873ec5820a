/*
 * Keeps the SMS limit rules as one string in the default SharedPreferences under "server_m_config"
 * and turns them into an SmsQueryResult. fetchConfig first seeds that key from a bundled asset
 * when it is absent, then starts a background GET whose String result overwrites it. getConfig2
 * decrypts and parses the stored string through parseConfig; if that fails, it overwrites the key
 * with the asset text and parses once more. The preference key and the configStore instance are
 * the state these methods share.
 */
package com.miriren.android.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.AssetLoader;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.Crypto;
import com.miriren.android.frame.PaymentPlugin;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the sms limit rules used to decline payments that meet their
 * restrictions.
 * 
 * @see SmsFilter
 */
public final class SmsConfigLoader {
	
	/**
	 * Sent to the server as the "version" request parameter.
	 */
	private static final int CONFIG_VERSION = 1;
	
	private static final String TAG = "SmsConfig";
	
	/**
	 * Decrypts the stored string before parsing, so both the server response and the asset text
	 * are stored as-is and must be in the form this instance decrypts.
	 */
	static final Crypto configStore = new Crypto("smsconfig");

	/**
	 * seed the default config if none is stored, then request the latest
	 * config in background
	 */
	public static void fetchConfig() {

		final Context context = PaymentPlugin.getInstance().getApplicationContext();

		// Seeding before the request leaves parseConfig something to read even if the request
		// fails; false keeps any value already stored.
		refreshConfig(context, false);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", IxlavikCache.get().getConsumerKey());
		params.put("channel", IxlavikCache.get().getChannelId());
		params.put("version", CONFIG_VERSION);
		params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
		params.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
		params.put("latest_sdk", IxlavikCache.get().getConfig("sdk_version"));

		// onFail does nothing, so a failed request leaves the previously stored config in place.
		RequestExecutor.makeRequestInBackground("GET", "config/config_sms_limit",
				params, 1048832, null, new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						// Results that are not Strings are dropped; commit writes synchronously.
						if (result instanceof String) {
							PreferenceManager.getDefaultSharedPreferences(context).edit()
									.putString("server_m_config", (String) result).commit();
						}
					}

					@Override
					public void onFail(ServerError error) {
					}
				});
	}
	
	/**
	 * Returns null when the key is missing, decryption yields null, or any JSON or field lookup
	 * throws; sms_not_ok fills LatestSmsInfo and sms_ok fills SmsSummaryInfo.
	 */
	private static SmsQueryResult parseConfig(Context ctx) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

		String config = pref.getString("server_m_config", null);

		if (config == null) {
			Log.e(TAG, "encountered null config when get s config");
			return null;
		}

		config = configStore.decrypt(config);

		if (config == null) {
			Log.e(TAG, "encountered null config after decrypted when get s config");
			return null;
		}

		if (AppConfig.DEBUG) {
			Log.i(TAG, "s config read from pref:" + config);
		}

		try {
			JSONObject real_json = new JSONObject(config);
			// If "result" is absent, optJSONObject gives null, the next line throws, and the catch
			// returns null.
			JSONObject jResult = real_json.optJSONObject("result");

			JSONObject jNotOk = jResult.getJSONObject("sms_not_ok");

			boolean notOkValid = jNotOk.getBoolean("is_effective");
			int notOkCode = jNotOk.getInt("max_suc_transactions");
			long notOkTime = jNotOk.getLong("excluded_duration_in_secs");

			SmsQueryResult.LatestSmsInfo latest = new SmsQueryResult.LatestSmsInfo();
			latest.valid = notOkValid;
			latest.code = notOkCode;
			latest.time = notOkTime;

			JSONObject jSmsOk = jResult.getJSONObject("sms_ok");

			boolean okValid = jSmsOk.getBoolean("is_effective");
			long okInterval = jSmsOk.getLong("collecting_seconds");
			int okCount = jSmsOk.getInt("max_suc_transactions");
			double okAmount = jSmsOk.getDouble("max_amount");
			long okTime = jSmsOk.getLong("excluded_duration_in_secs");
			boolean okIgnored = jSmsOk.getBoolean("upload_apps_when_hit");

			SmsQueryResult.SmsSummaryInfo summary = new SmsQueryResult.SmsSummaryInfo();
			summary.hasSummary = okValid;
			// collecting_seconds goes into lastTime and excluded_duration_in_secs into firstTime,
			// so field names do not mirror JSON keys.
			summary.lastTime = okInterval;
			summary.count = okCount;
			summary.totalAmount = okAmount;
			summary.firstTime = okTime;
			summary.ignored = okIgnored;

			SmsQueryResult result = new SmsQueryResult();
			result.summary = summary;
			result.latest = latest;

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * At most two parse attempts; after a failure the stored config is replaced by the asset
	 * default, and null is still returned if that also fails to parse.
	 */
	public static SmsQueryResult getConfig2(Context ctx) {
		SmsQueryResult smsQueryResult = parseConfig(ctx);
		if (smsQueryResult == null) {
			// means that decrypted config file cannot be read, try to use
			// default config

			refreshConfig(ctx, true);

			smsQueryResult = parseConfig(ctx);
		}
		return smsQueryResult;
	}

	private static void refreshConfig(Context ctx, boolean toDefault) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

		// toDefault true forces the overwrite; false only seeds a missing key.
		if (pref.contains("server_m_config") && !toDefault) {
			return;
		}

		String default_config = AssetLoader.getInstance(ctx).readString("miriren/resouce/s_config.txt").trim();
		// Empty or whitespace-only asset text stores nothing and calls destroyActivitiesAndExit
		// instead.
		if (TextUtils.isEmpty(default_config)) {
			Log.e(TAG, "no s config");
			IxlavikCache.get().destroyActivitiesAndExit(-1L);
			return;
		}
		pref.edit().putString("server_m_config", default_config).commit();
	}
}
