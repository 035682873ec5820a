/*
 * Replaces SDKConfig.DGC_SERVER_URL with the action_sat address taken from an encrypted address
 * record. switchCDNByNetwork downloads that record from the check URL, caches it with an expiry in
 * the default shared preferences, and applies it. switchCDNByCache applies the cached record while
 * it is unexpired. The isCacheSwith flag links them: after a cache switch, the next network call
 * only clears the flag and returns. Both methods return true only when the URL actually changed.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.utils.AESUtils;
import com.calbedex.utils.ContextUtil;
import com.calbedex.utils.CryptUtils;
import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.LogUtil;
import com.calbedex.utils.UrlAddress;

/**
 * action-sat url switching
 */
public class RequestConfig {

	private static final String TAG = "RequestConfig";

	/**
	 * Set only by a successful cache switch and cleared by the next network switch call that gets
	 * past the reachability check.
	 */
	public static boolean isCacheSwith = false;

	/**
	 * Switch CDN using the address list fetched from the network; skipped
	 * when the address was already switched from the cache
	 */
	public static boolean switchCDNByNetwork(final Context context) {
		if (!ContextUtil.isServerReachable(context)) {
			return false;
		}
		if (isCacheSwith) {
			isCacheSwith = false;
			return false;
		}

		final String url = SDKConfig.getCommonCheckUrl();

		final HttpClientHelper.ResponseResultObject responseResultObject = HttpClientHelper
				._requestCDNData(url, "GET", null);
		// 访问失败
		if (responseResultObject.responseState != HttpClientHelper.ResponseWrapper.OK) {
			return false;
		}
		String resultString = responseResultObject.jsonStr;
		// Short records are rejected because decryttAddress needs a 2-character type and an
		// 8-character key before the payload.
		if (TextUtils.isEmpty(resultString) || resultString.length() <= 10) {
			return false;
		}

		String addressString = decryttAddress(resultString);
		UrlAddress urlAddress = UrlAddress.parseJson(addressString);
		if (urlAddress == null) {
			return false;
		}

		// 缓存action-sat
		long expTime = System.currentTimeMillis()
				+ (urlAddress.exp * 1000);
		// Stores the still-encrypted string; switchCDNByCache decrypts it again on each read.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("address_exp", expTime).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("address_string", resultString).commit();

		if (SDKConfig.DGC_SERVER_URL.equals(urlAddress.action_sat)) {
			if (SDKConfig.DEBUG_VERSION) {
				Log.d(TAG, "already the latest");
			}
			return false;
		}

		SDKConfig.DGC_SERVER_URL = urlAddress.action_sat;
		isCacheSwith = false;

		LogUtil.i("DsTrackstat", "switch cdn by network");

		return true;
	}

	/**
	 * Switching CDN in cache environment, reading cached CDN information
	 * (not overdue)
	 * */
	public static boolean switchCDNByCache(final Context context) {
		long nowTime = System.currentTimeMillis();
		// A missing address_exp defaults to 0, so without a cached record this method returns
		// false.
		long expTime = PreferenceManager
				.getDefaultSharedPreferences(context).getLong("address_exp",
						0);

		/** Not overdue */
		if (nowTime < expTime) {
			if (SDKConfig.DEBUG_VERSION) {
				Log.d(TAG, "not expire");
			}
			String encrytedString = PreferenceManager
					.getDefaultSharedPreferences(context).getString(
							"address_string", "");

			String addressString = decryttAddress(encrytedString);
			UrlAddress urlAddress = UrlAddress.parseJson(addressString);
			if (urlAddress == null) {
				return false;
			}

			if (SDKConfig.DGC_SERVER_URL.equals(urlAddress.action_sat)) {
				LogUtil.d(TAG, "already the latest");
				return false;
			}

			SDKConfig.DGC_SERVER_URL = urlAddress.action_sat;
			isCacheSwith = true;

			LogUtil.i("DsTrackstat", "switch cdn by cache");

			return true;
		}

		return false;
	}

	/**
	 * action-sat Address decryption
	 * 
	 * @param encrytString
	 * @return If decryption fails, returns null
	 * */
	private static String decryttAddress(String encrytString) {
		// Layout: characters 0–1 select the cipher, 2–9 are the key, and the rest is ciphertext.
		// Type "01" uses CryptUtils, "02" uses AESUtils, and any other type returns null. The
		// substring calls sit outside the try, so input shorter than 10 characters throws.
		String encryptType = encrytString.substring(0, 2);
		String encryptKey = encrytString.substring(2, 10);
		String encryptedString = encrytString.substring(2 + 8);

		String addressString = null;
		try {
			if (encryptType.equals("01")) {
				CryptUtils cryptUtils = new CryptUtils(encryptKey);
				addressString = cryptUtils.decrypt(encryptedString);
			} else if (encryptType.equals("02")) {
				addressString = AESUtils.decrypt(encryptKey, encryptedString);
			}
		} catch (Exception e) {
			if (SDKConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

		return addressString;
	}
}
