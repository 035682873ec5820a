/*
 * Builds and sends GET requests for four kinds of server configuration, passing each result
 * straight to the caller's callback. Every method starts its parameter map with consumer_key and
 * channel_id from IdsZenvidexCache, adds its own fixed field if it has one, copies in the caller's
 * extras, and hands everything to RequestExecutor with the same 0x1101 argument and no result
 * class. Nothing is cached here, unlike GameConfig, whose multi-charge-point lookup stores
 * responses.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkynetDataRequest {

	/**
	 * Game Config
	 */
	public static void requestGameConfigData(int configType, Map<String, String> extraParams, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		// The config type is sent as a decimal string, for example 3 becomes "3".
		params.put("source_type", "" + configType);
		if (extraParams != null && extraParams.size() > 0) {
			Iterator<String> it = extraParams.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				// Extras are added after the defaults, so an extra named source_type, consumer_key
				// or channel_id replaces the built-in value.
				params.put(key, (String) extraParams.get(key));
			}
		}
		RequestExecutor.makeRequestInBackground("GET", "game_config", params, 0x1101, null, callback);
	}

	public static void requestApkBlacklist(Map<String, String> extraParams, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		// "" + 0x1 sends the string "1".
		params.put("sdk_valid", "" + 0x1);
		if (extraParams != null && extraParams.size() > 0) {
			Iterator<String> it = extraParams.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				params.put(key, (String) extraParams.get(key));
			}
		}
		RequestExecutor.makeRequestInBackground("GET", "games/apk_blacklist", params, 0x1101, null, callback);
	}

	public static void requestChargePointConfig(Map<String, String> extraParams, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		// The SIM card type is read from the application context on every call, so it reflects the
		// device state at request time.
		params.put("sim_card_type", "" + ContextUtil.getSimCardType(IdsZenvidexCache.get().getApplicationContext()));
		if (extraParams != null && extraParams.size() > 0) {
			Iterator<String> it = extraParams.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				params.put(key, (String) extraParams.get(key));
			}
		}
		RequestExecutor.makeRequestInBackground("GET", "payments/spec_charge_point", params, 0x1101, null, callback);
	}

	/**
	 * Hits the same endpoint as GameConfig.getMultiChargePointConfig with the same two defaults,
	 * but without its cache; values arrive as Object, so each must be a String.
	 */
	public static void requestMultiChargePoints(Map<String, Object> extraParams, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		if (extraParams != null && extraParams.size() > 0) {
			Iterator<String> it = extraParams.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				// A non-String value throws ClassCastException here before any request is made.
				params.put(key, (String) extraParams.get(key));
			}
		}
		RequestExecutor.makeRequestInBackground("GET", "payments/multi_charge_point", params, 0x1101, null, callback);
	}
}
